/*
 * Shows a set of skill buttons and opens a details screen for whichever one is tapped.
 * onCreateView inflates the layout, stores the host activity in a field and then calls initView.
 * initView finds each button by id and gives it its own anonymous listener. On a tap, that
 * listener cuts the three-letter prefix off a hard-coded string to get a skill id, puts it on an
 * explicit Intent for LoveSkillDetailsActivity and starts that activity. The stored activity is
 * shared by every listener and by onResume, which passes it with three view ids to
 * AdManager.showNativeAd each time the fragment resumes.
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
import android.widget.Button;

import com.landalia.loveletterqrcode.LoveSkillDetailsActivity;
import com.landalia.loveletterqrcode.R;
import com.landalia.pluginmain.ad.AdManager;

public class LoveChatSkillClassifyFragment extends Fragment implements View.OnClickListener {

    /**
     * The tag is 23 characters long. That is the most Log.isLoggable accepted before API 24, so it
     * can be used with that call on older devices too.
     */
    private static final String TAG = "LoveChatSkillClassifyFr";

    /**
     * Set once in onCreateView from getActivity(). It is read later, at click time by every
     * listener and on each onResume, so all of those calls use the activity the fragment was
     * attached to when its view was last created.
     */
    private Activity activity;
    /**
     * Holds a view reference for the fragment's lifetime. Each field named after a skill id is
     * assigned in initView, but the click handlers never read the field name; the id they send
     * comes from a separate string literal inside each listener.
     */
    private Button btnRlWord;
    private Button btn2017102400000772;
    private Button btn2017102400000773;
    private Button btn2017102400000774;
    private Button btn2017102400000775;
    private Button btn2017102400000776;
    private Button btn2017102400000777;
    private Button btn2017102400000778;
    private Button btn2017110200000981;
    private Button btn2017110200000961;
    private Button btn2017102400000788;
    private Button btn2017102400000789;
    private Button btn2017102400000790;
    private Button btn2017102400000791;
    private Button btn2017102400000787;
    private Button btn2017102400000780;
    private Button btn2017102600000875;
    private Button btn2017102600000876;
    private Button btn2017102600000877;
    private Button btn2017102600000878;
    private Button btn2017102600000879;
    private Button btn2017102600000880;
    private Button btn2017102600000881;
    private Button btn2017102600000882;
    private Button btn2017102600000883;
    private Button btn2017102600000884;
    private Button btn2017102600000885;
    private Button btn2017102600000886;
    private Button btn2017102600000887;
    private Button btn2017102600000888;
    private Button btn2017102600000889;
    private Button btn2017110700001081;
    private Button btn2017110700001082;
    private Button btn2017110800001087;
    private Button btn2017110800001088;
    private Button btn2017110800001089;
    private Button btn2017110800001090;
    private Button btn2017110800001091;
    private Button btn2017110800001092;
    private Button btn2017110800001093;
    private Button btn2017110800001094;
    private Button btn2017110800001095;
    private Button btn2017110800001096;
    private Button btn2017110800001097;
    private Button btn2017110800001098;
    private Button btn2017110800001099;

    /**
     * Android re-creates fragments by reflection through a public no-argument constructor, for
     * example after a configuration change. Any input this fragment needs must therefore come from
     * a Bundle set with setArguments, not from constructor parameters.
     */
    public LoveChatSkillClassifyFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Passing container with attachToRoot false lets the inflater use the parent's layout
        // params without adding the view to it. The fragment manager adds the returned view
        // itself, and attaching it here as well would add it twice.
        View view = inflater.inflate(R.layout.fragment_love_chat_skill_classify, container, false);

        // The fragment is already attached when onCreateView runs, so getActivity() returns the
        // host here. Every listener and onResume later use this cached value instead of calling
        // getActivity() again.
        activity = getActivity();

        // Must run after inflate, because initView looks up every button inside this view. It must
        // also run before return, so that no button is shown without its listener.
        initView(view);

        return view;
    }

    /**
     * Wires every skill button to open the details screen. Each block follows the same pattern:
     * find the view, then set a listener that sends the skill ID under the extra key
     * EXTR_SKILL_ID. Every R.id used here must exist in fragment_love_chat_skill_classify.
     * findViewById returns null for an id missing from this layout, and the setOnClickListener
     * call that follows would then throw a NullPointerException. Blocks do not depend on each
     * other, so their order does not matter.
     */
    private void initView(View view) {
        // First of the per-skill blocks. The cast to Button matches the widget type the layout
        // declares for this id, and a different widget type there would cause a ClassCastException
        // at this line.
        btn2017102400000780 = (Button) view.findViewById(R.id.btn_2017102400000780);
        // The anonymous listener is an inner class, so it holds a reference to this fragment and
        // reads the activity field when the button is clicked, not when the listener is created.
        btn2017102400000780.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent names its target class directly, so it is delivered to
                // LoveSkillDetailsActivity without any intent-filter matching. The cached host
                // activity is the Context that starts it.
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                // This literal is independent of the R.id two lines above it. When a button is
                // added or renamed, both must change together; a typo here would send a different
                // id with no error at build time or at run time.
                String btnId = "btn2017102400000780";
                // substring(3) drops characters 0 to 2, which is the "btn" prefix. For example,
                // "btn2017102400000780" becomes "2017102400000780". This only works while every
                // literal starts with exactly three prefix characters.
                String skillId = btnId.substring(3);
                // The ID stays a String. A 16-digit value is far above the int maximum of
                // 2147483647, which has 10 digits, so parsing it as an int would overflow.
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                // Fragment.startActivity forwards the call to the host activity. It throws
                // IllegalStateException if the fragment is no longer attached, which can only
                // happen if a click is delivered after the fragment has been detached.
                startActivity(intent);
            }
        });
        // Same steps as the block above; a tap here sends "2017102400000772". Each click builds a
        // new Intent, so extras never carry over from one tap to the next.
        btn2017102400000772 = (Button) view.findViewById(R.id.btn_2017102400000772);
        btn2017102400000772.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Intent is built on every click, not shared between listeners. Putting an
                // extra on it therefore cannot change what another button sends.
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017102400000772";
                String skillId = btnId.substring(3);
                // The key comes from the constant declared on LoveSkillDetailsActivity rather than
                // a literal, so the key string is defined in one place for every button here.
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        // A tap sends "2017102400000773". Its R.id, field name and literal differ only in these
        // digits, so copying a block to add a skill means changing all three.
        btn2017102400000773 = (Button) view.findViewById(R.id.btn_2017102400000773);
        btn2017102400000773.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017102400000773";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        btn2017102400000774 = (Button) view.findViewById(R.id.btn_2017102400000774);
        btn2017102400000774.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017102400000774";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        // A tap sends "2017102400000775". The substring result is always 16 characters, because
        // each literal is 19 characters and the first 3 are removed.
        btn2017102400000775 = (Button) view.findViewById(R.id.btn_2017102400000775);
        btn2017102400000775.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017102400000775";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        btn2017102400000776 = (Button) view.findViewById(R.id.btn_2017102400000776);
        btn2017102400000776.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017102400000776";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        // A tap sends "2017102400000777". Like every block, it depends on no other block, so
        // deleting it removes only this one button's handling.
        btn2017102400000777 = (Button) view.findViewById(R.id.btn_2017102400000777);
        btn2017102400000777.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017102400000777";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        btn2017102400000778 = (Button) view.findViewById(R.id.btn_2017102400000778);
        btn2017102400000778.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017102400000778";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        // Begins ids with a different leading part, 20171102. The three-character prefix is still
        // the same, so substring(3) yields "2017110200000981". A literal like "b2017110200000981"
        // would lose two digits instead.
        btn2017110200000981 = (Button) view.findViewById(R.id.btn_2017110200000981);
        btn2017110200000981.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017110200000981";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        // A tap sends "2017102400000788". This block is wired before 0787; the order in which
        // listeners are set has no effect on which id a button sends.
        btn2017102400000788 = (Button) view.findViewById(R.id.btn_2017102400000788);
        btn2017102400000788.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017102400000788";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        // A tap sends "2017102400000787". Its field, R.id and literal all use 0787, so this button
        // reports 0787 even though it is set up right after the 0788 button.
        btn2017102400000787 = (Button) view.findViewById(R.id.btn_2017102400000787);
        btn2017102400000787.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017102400000787";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        // A tap sends "2017102400000789". As in every block, findViewById searches only the
        // inflated fragment view, so the id must be present in fragment_love_chat_skill_classify
        // and not just somewhere in the activity.
        btn2017102400000789 = (Button) view.findViewById(R.id.btn_2017102400000789);
        btn2017102400000789.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017102400000789";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        btn2017102400000790 = (Button) view.findViewById(R.id.btn_2017102400000790);
        btn2017102400000790.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017102400000790";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        btn2017102400000791 = (Button) view.findViewById(R.id.btn_2017102400000791);
        btn2017102400000791.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017102400000791";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        // A tap sends "2017110200000961", the second id with the 20171102 leading part, wired
        // after the 2017102400000791 button.
        btn2017110200000961 = (Button) view.findViewById(R.id.btn_2017110200000961);
        btn2017110200000961.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017110200000961";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });

        // Starts the ids with leading part 20171026, which run from 875 to 889. Each follows the
        // same find, set-listener, substring and startActivity steps.
        btn2017102600000875 = (Button) view.findViewById(R.id.btn_2017102600000875);
        btn2017102600000875.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017102600000875";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        // A tap sends "2017102600000876". The value sent never passes through a number type, so
        // leading digits and length are kept exactly as written in the literal.
        btn2017102600000876 = (Button) view.findViewById(R.id.btn_2017102600000876);
        btn2017102600000876.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017102600000876";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        btn2017102600000877 = (Button) view.findViewById(R.id.btn_2017102600000877);
        btn2017102600000877.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017102600000877";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        btn2017102600000878 = (Button) view.findViewById(R.id.btn_2017102600000878);
        btn2017102600000878.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017102600000878";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        btn2017102600000879 = (Button) view.findViewById(R.id.btn_2017102600000879);
        btn2017102600000879.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017102600000879";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        // A tap sends "2017102600000880", the last id before 0887 in wiring order.
        btn2017102600000880 = (Button) view.findViewById(R.id.btn_2017102600000880);
        btn2017102600000880.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017102600000880";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        // Wired between 0880 and 0881. Its literal ends in 887, so a tap sends "2017102600000887"
        // no matter where the block sits in this method.
        btn2017102600000887 = (Button) view.findViewById(R.id.btn_2017102600000887);
        btn2017102600000887.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017102600000887";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        // A tap sends "2017102600000881". This id continues the numeric run that 0887 interrupted
        // above.
        btn2017102600000881 = (Button) view.findViewById(R.id.btn_2017102600000881);
        btn2017102600000881.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017102600000881";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        btn2017102600000882 = (Button) view.findViewById(R.id.btn_2017102600000882);
        btn2017102600000882.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017102600000882";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        btn2017102600000883 = (Button) view.findViewById(R.id.btn_2017102600000883);
        btn2017102600000883.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017102600000883";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        btn2017102600000884 = (Button) view.findViewById(R.id.btn_2017102600000884);
        btn2017102600000884.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017102600000884";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        btn2017102600000885 = (Button) view.findViewById(R.id.btn_2017102600000885);
        btn2017102600000885.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017102600000885";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        // A tap sends "2017102600000886". The next block is 0888, because 0887 was wired earlier.
        btn2017102600000886 = (Button) view.findViewById(R.id.btn_2017102600000886);
        btn2017102600000886.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017102600000886";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        btn2017102600000888 = (Button) view.findViewById(R.id.btn_2017102600000888);
        btn2017102600000888.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017102600000888";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        // Last of the 20171026 group; a tap sends "2017102600000889".
        btn2017102600000889 = (Button) view.findViewById(R.id.btn_2017102600000889);
        btn2017102600000889.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017102600000889";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });


        // Starts the ids with leading part 20171107. There are two of them here, 1081 and 1082,
        // and they follow the same pattern.
        btn2017110700001081 = (Button) view.findViewById(R.id.btn_2017110700001081);
        btn2017110700001081.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity field is read here, at click time. Because onCreateView sets it
                // before initView runs, it is already non-null when any listener can fire.
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017110700001081";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        // A tap sends "2017110700001082", the second and last id with leading part 20171107.
        btn2017110700001082 = (Button) view.findViewById(R.id.btn_2017110700001082);
        btn2017110700001082.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017110700001082";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });



        // Starts the ids with leading part 20171108, which run from 1087 to 1099. A tap here sends
        // "2017110800001087".
        btn2017110800001087 = (Button) view.findViewById(R.id.btn_2017110800001087);
        btn2017110800001087.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017110800001087";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        btn2017110800001088 = (Button) view.findViewById(R.id.btn_2017110800001088);
        btn2017110800001088.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017110800001088";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        btn2017110800001089 = (Button) view.findViewById(R.id.btn_2017110800001089);
        btn2017110800001089.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017110800001089";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        // A tap sends "2017110800001090". The trailing digits roll over from 089 to 090, and the
        // string is copied character by character, so no carry or padding logic is involved.
        btn2017110800001090 = (Button) view.findViewById(R.id.btn_2017110800001090);
        btn2017110800001090.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017110800001090";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        btn2017110800001091 = (Button) view.findViewById(R.id.btn_2017110800001091);
        btn2017110800001091.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017110800001091";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        btn2017110800001092 = (Button) view.findViewById(R.id.btn_2017110800001092);
        btn2017110800001092.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017110800001092";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        // A tap sends "2017110800001093". Each of these listeners captures the fragment, so the
        // fragment stays reachable for as long as its buttons are.
        btn2017110800001093 = (Button) view.findViewById(R.id.btn_2017110800001093);
        btn2017110800001093.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017110800001093";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        btn2017110800001094 = (Button) view.findViewById(R.id.btn_2017110800001094);
        btn2017110800001094.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017110800001094";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        btn2017110800001095 = (Button) view.findViewById(R.id.btn_2017110800001095);
        btn2017110800001095.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017110800001095";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        // A tap sends "2017110800001096". The substring(3) step is the same as in every other
        // block; only the literal differs.
        btn2017110800001096 = (Button) view.findViewById(R.id.btn_2017110800001096);
        btn2017110800001096.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017110800001096";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        btn2017110800001097 = (Button) view.findViewById(R.id.btn_2017110800001097);
        btn2017110800001097.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017110800001097";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        btn2017110800001098 = (Button) view.findViewById(R.id.btn_2017110800001098);
        btn2017110800001098.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017110800001098";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });
        // Last block wired; a tap sends "2017110800001099". New skill buttons go after it or
        // anywhere else in this method, since order does not matter.
        btn2017110800001099 = (Button) view.findViewById(R.id.btn_2017110800001099);
        btn2017110800001099.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same explicit Intent as the other blocks. The cached activity is the Context, so
                // the details screen opens on top of the host activity's task.
                Intent intent = new Intent(activity, LoveSkillDetailsActivity.class);
                String btnId = "btn2017110800001099";
                String skillId = btnId.substring(3);
                intent.putExtra(LoveSkillDetailsActivity.EXTR_SKILL_ID, skillId);
                startActivity(intent);
            }
        });

    }

    /**
     * The fragment is declared as a View.OnClickListener, but initView gives each button its own
     * anonymous listener, so taps on those buttons call those listeners and not this method, which
     * has an empty body.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Runs every time the fragment becomes active again, not only the first time. The ad calls
     * below therefore repeat each time the user returns to this screen.
     */
    @Override
    public void onResume() {
        // The support Fragment requires super.onResume() to be called and throws
        // SuperNotCalledException if it is skipped.
        super.onResume();

        // Each call passes the host activity, not this fragment's view, together with one view id.
        // Three ids are used here: native_ad_1, native_ad_2 and native_ad_4.
        AdManager.showNativeAd(activity, R.id.native_ad_1);
        AdManager.showNativeAd(activity, R.id.native_ad_2);
        AdManager.showNativeAd(activity, R.id.native_ad_4);
    }
}
