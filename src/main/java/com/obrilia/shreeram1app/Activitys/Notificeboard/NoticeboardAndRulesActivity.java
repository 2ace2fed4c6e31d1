/*
 * Adds nothing of its own; it relies entirely on BaseActivity.
 */
package com.obrilia.shreeram1app.Activitys.Notificeboard;

import com.obrilia.shreeram1app.BaseActivity;

public class NoticeboardAndRulesActivity extends BaseActivity {
}
