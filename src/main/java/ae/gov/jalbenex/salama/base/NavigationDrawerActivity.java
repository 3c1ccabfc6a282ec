package ae.gov.jalbenex.salama.base;

/**
 * Base of the drawer screens: a ToolbarActivity whose pages come from getFragmentBundle() and
 * whose drawer is the side menu every BaseActivity carries.
 */
public abstract class NavigationDrawerActivity extends ToolbarActivity {
}
