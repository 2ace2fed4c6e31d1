/*
 * Adds nothing of its own; BaseActivity supplies the title and broadcast handling.
 */
package com.obrilia.shreeram1app.Activitys;

import com.obrilia.shreeram1app.BaseActivity;

public class GmsRtActivity extends BaseActivity {
}
