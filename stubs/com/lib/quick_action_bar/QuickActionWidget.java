// Stand-in for the quick action bar library: only used as a field's type.
package com.lib.quick_action_bar;

public class QuickActionWidget {
}
