/*
 * Stand-in for DBFlow 4's BaseModel (com.raizlabs.android.dbflow.structure), not served on Maven
 * Central: a model that writes itself through the model adapter registered for its class.
 */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Has only update() here, while DBFlow's BaseModel also has save(), insert(), delete() and
 * exists().
 */
public class BaseModel {

    public boolean update() {
        return adapter().update(this);
    }

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }
}
