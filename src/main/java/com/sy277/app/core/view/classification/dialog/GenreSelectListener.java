/*
 * Callback that receives the chosen tab code and the picked genre item.
 */
package com.sy277.app.core.view.classification.dialog;

public interface GenreSelectListener {
    void onGenreSelected(String tab,Object genre);
}
