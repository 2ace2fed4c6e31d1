/*
 * Adds nothing of its own; all behavior comes from BaseActivity.
 */
package com.obrilia.shreeram1app.Activitys;

import com.obrilia.shreeram1app.BaseActivity;

public class FndActivity extends BaseActivity {
}
