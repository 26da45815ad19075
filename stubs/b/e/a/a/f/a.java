/*
 * Stand-in for DBFlow 4's BaseModel (com.raizlabs.android.dbflow.structure, obfuscated
 * b.e.a.a.f.a), not served on Maven Central: a model that writes itself through the model adapter
 * registered for its class.
 */
package b.e.a.a.f;

import com.raizlabs.android.dbflow.config.FlowManager;

public class a {

    /** update. */
    public boolean d() {
        return adapter().R(this);
    }

    @SuppressWarnings("unchecked")
    private f<a> adapter() {
        return (f<a>) FlowManager.g(getClass());
    }
}
