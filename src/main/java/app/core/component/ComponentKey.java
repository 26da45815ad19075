package app.core.component;

/**
 * The key a fragment's component holder is asked for (componentHolder.obtain(ComponentKey.class)
 * in BaseViewPagerFragment). It carries nothing; the holder may create it by its no-arg constructor.
 */
public final class ComponentKey {

    /**
     * Keep this public and without arguments: ComponentHolder.obtain builds it by reflection.
     */
    public ComponentKey() {
    }
}
