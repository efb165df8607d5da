/*
 * Fragment that registers itself with registry.manager on enable and unregisters on disable;
 * registry must be set first.
 */
package unnamed;

public final class ControllerRegistration extends BaseFragment implements LifecycleListener {
    public PlayerHolder registry;

    @Override
    public void onEnable() {
        registry.manager.register(this);
    }

    @Override
    public void onDisable() {
        registry.manager.unregister(this);
    }
}
