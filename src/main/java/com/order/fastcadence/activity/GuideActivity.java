/*
 * Declares an empty activity that adds nothing to Activity's defaults.
 */
package com.order.fastcadence.activity;

import android.app.Activity;

public class GuideActivity extends Activity{
}
