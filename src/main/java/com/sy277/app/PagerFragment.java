/*
 * Shows one page whose label and background colour depend on the index passed in its arguments
 * under "key_of_index". The index is read in onCreate and applied to the inflated layout in
 * onViewCreated.
 */
package com.sy277.app;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.srdz.zdy8.R;

public class PagerFragment extends Fragment {
    private int index;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created. A missing key yields 0 through
        // Bundle.getInt, and with it the red page.
        index = getArguments().getInt("key_of_index");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout ll = view.findViewById(R.id.parent_view);
        TextView txtContent = view.findViewById(R.id.txt_content);
        txtContent.setText("This is " + index + " fragment");

        // Indices 0 to 4 pick a fixed colour; for example, 2 gives green. Any other value, such as
        // 5 or -1, gives white.
        switch (index) {
            case 0:
                ll.setBackgroundColor(Color.RED);
                break;
            case 1:
                ll.setBackgroundColor(Color.YELLOW);
                break;
            case 2:
                ll.setBackgroundColor(Color.GREEN);
                break;
            case 3:
                ll.setBackgroundColor(Color.BLACK);
                break;
            case 4:
                ll.setBackgroundColor(Color.BLUE);
                break;
            default:
                ll.setBackgroundColor(Color.WHITE);
                break;
        }
    }
}
