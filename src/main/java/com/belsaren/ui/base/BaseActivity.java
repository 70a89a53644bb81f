package com.belsaren.ui.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the web-shell splash (LogoActivity): a plain AppCompatActivity.
 */
public class BaseActivity extends AppCompatActivity {
}
