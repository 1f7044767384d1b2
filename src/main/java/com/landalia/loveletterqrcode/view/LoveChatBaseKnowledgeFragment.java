/*
 * Shows eleven tappable entries; each one opens LoveSkillBaseKnowledgeActivity with an int extra
 * under EXTRA_ID equal to its number, from 1 to 11. onCreateView inflates the layout, keeps the
 * host activity and calls initView, which finds btn_1 through btn_11 and attaches a separate
 * anonymous listener to each one. The eleven listeners are identical except for the id they send,
 * so that number alone decides what the opened activity receives.
 */
package com.landalia.loveletterqrcode.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.landalia.loveletterqrcode.LoveSkillBaseKnowledgeActivity;
import com.landalia.loveletterqrcode.R;

public class LoveChatBaseKnowledgeFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView before initView attaches any listener, so each Intent has a Context when
     * a tap fires.
     */
    private Activity activity;

    /**
     * Each of these holds the view found in initView. The values are read only to attach the
     * listeners.
     */
    private LinearLayout btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9,btn10,btn11;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_love_chat_base_knowlage,container,false);
        activity = getActivity();
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Every block follows the same pattern: find the view by its id, then start the activity with
     * a fixed number. A new entry needs both a layout id and a block with the next number, and
     * reusing a number would open the same content as an existing entry.
     */
    private void initView(View view){

        // The cast requires each btn_ view to be a LinearLayout in the layout; any other view type
        // would throw ClassCastException when the view is created.
        btn1 = (LinearLayout) view.findViewById(R.id.btn_1);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillBaseKnowledgeActivity.class);
                // The id travels as an int, the type that the opened activity reads.
                intent.putExtra(LoveSkillBaseKnowledgeActivity.EXTRA_ID, 1);
                startActivity(intent);
            }
        });

        // The second entry sends 2. The remaining blocks continue up to 11, always pairing btn_N
        // with the number N.
        btn2 = (LinearLayout) view.findViewById(R.id.btn_2);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillBaseKnowledgeActivity.class);
                intent.putExtra(LoveSkillBaseKnowledgeActivity.EXTRA_ID, 2);
                startActivity(intent);
            }
        });

        btn3 = (LinearLayout) view.findViewById(R.id.btn_3);
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillBaseKnowledgeActivity.class);
                intent.putExtra(LoveSkillBaseKnowledgeActivity.EXTRA_ID, 3);
                startActivity(intent);
            }
        });

        btn4 = (LinearLayout) view.findViewById(R.id.btn_4);
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillBaseKnowledgeActivity.class);
                intent.putExtra(LoveSkillBaseKnowledgeActivity.EXTRA_ID, 4);
                startActivity(intent);
            }
        });

        btn5 = (LinearLayout) view.findViewById(R.id.btn_5);
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillBaseKnowledgeActivity.class);
                intent.putExtra(LoveSkillBaseKnowledgeActivity.EXTRA_ID, 5);
                startActivity(intent);
            }
        });

        btn6 = (LinearLayout) view.findViewById(R.id.btn_6);
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillBaseKnowledgeActivity.class);
                intent.putExtra(LoveSkillBaseKnowledgeActivity.EXTRA_ID, 6);
                startActivity(intent);
            }
        });

        btn7 = (LinearLayout) view.findViewById(R.id.btn_7);
        btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillBaseKnowledgeActivity.class);
                intent.putExtra(LoveSkillBaseKnowledgeActivity.EXTRA_ID, 7);
                startActivity(intent);
            }
        });

        btn8 = (LinearLayout) view.findViewById(R.id.btn_8);
        btn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillBaseKnowledgeActivity.class);
                intent.putExtra(LoveSkillBaseKnowledgeActivity.EXTRA_ID, 8);
                startActivity(intent);
            }
        });

        btn9 = (LinearLayout) view.findViewById(R.id.btn_9);
        btn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillBaseKnowledgeActivity.class);
                intent.putExtra(LoveSkillBaseKnowledgeActivity.EXTRA_ID, 9);
                startActivity(intent);
            }
        });

        btn10 = (LinearLayout) view.findViewById(R.id.btn_10);
        btn10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillBaseKnowledgeActivity.class);
                intent.putExtra(LoveSkillBaseKnowledgeActivity.EXTRA_ID, 10);
                startActivity(intent);
            }
        });

        // The last entry sends 11, the highest id this fragment passes.
        btn11= (LinearLayout) view.findViewById(R.id.btn_11);
        btn11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillBaseKnowledgeActivity.class);
                intent.putExtra(LoveSkillBaseKnowledgeActivity.EXTRA_ID, 11);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {

    }
}
