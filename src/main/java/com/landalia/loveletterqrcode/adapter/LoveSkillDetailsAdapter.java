/*
 * Shows love-skill entries as cards, each with a title and text read from LoveSkillDBBean fields
 * and parsed as HTML. Each card also has a copy button that puts the card's plain text on the
 * clipboard and confirms with a toast. The list passed to the constructor is kept and read on
 * every bind.
 */
package com.landalia.loveletterqrcode.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.loveletterqrcode.R;
import com.landalia.loveletterqrcode.bean.LoveSkillDBBean;
import com.landalia.plugincommonbase.utils.Utils;

import java.util.List;

public class LoveSkillDetailsAdapter extends RecyclerView.Adapter<LoveSkillDetailsAdapter.MyViewHolder> {

    private static final String TAG = "LoveSkillDetailsAdapter";

    private Context   context;
    private LayoutInflater layoutInflater;
    private List<LoveSkillDBBean> loveSkillDBBeanList;

    public LoveSkillDetailsAdapter(Context context, List<LoveSkillDBBean> loveSkillDBBeanList) {
        this.context = context;
        this.loveSkillDBBeanList = loveSkillDBBeanList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return loveSkillDBBeanList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        // Appending "" turns a null name into the text "null" instead of passing null to
        // Html.fromHtml; the title keeps the parsed styling.
        myViewHolder.titleTxt.setText(Html.fromHtml(loveSkillDBBeanList.get(position).getJoke_name() + ""));
        // Converted back to a plain String after parsing, so tags are stripped and the copied text
        // equals what is shown; final so the copy listener can capture it.
        final String txet = Html.fromHtml(loveSkillDBBeanList.get(position).getJoke_content() + "").toString();
        myViewHolder.contextTxt.setText(txet);
        // The listener is replaced on every bind, so a recycled card copies its current text.
        myViewHolder.btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.copyToClipboard(context, txet);
                Toast.makeText(context, context.getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = layoutInflater.inflate(R.layout.item_love_skill_recycler, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Caches the views of one card, looked up once when the holder is created.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout containerRlt;
        private TextView titleTxt;
        private TextView contextTxt;
        private TextView praiseTxt;
        private TextView viewTxt;
        private Button   btnCopy;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            containerRlt = (RelativeLayout) itemView.findViewById(R.id.container_rlt);
            titleTxt = (TextView) itemView.findViewById(R.id.title_txt);
            contextTxt = (TextView) itemView.findViewById(R.id.content_txt);
            praiseTxt = (TextView) itemView.findViewById(R.id.praise_numb);
            viewTxt = (TextView) itemView.findViewById(R.id.view_numb);
            btnCopy = (Button) itemView.findViewById(R.id.btn_copy);
        }
    }
}
