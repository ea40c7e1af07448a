/*
 * BaseActivity with a public presenter field holding this screen's goal editor.
 */
package base;

import editor.BaseGoalEditor;

/**
 * A screen whose goal is loaded, shown and saved through an editor.
 */
public class BaseRealmActivity extends BaseActivity {
    public BaseGoalEditor presenter;
}
