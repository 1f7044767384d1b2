/*
 * Lets the user pick one image and add a title and caption, then turns them into a standalone HTML
 * file that is recorded in the LitePal table and opened in HtmlWebViewActivity. The floating
 * button asks for storage write permission when needed and starts the Matisse picker. The picked
 * path arrives in onActivityResult, is kept in mImagPath, and opens the input dialog through
 * mHandler. Confirming the dialog queues the build on a single worker thread, which saves an
 * HtmlImage record, writes the file and posts its path back; the handler then reloads the list
 * from the database and opens the page.
 */
package com.landalia.loveletterqrcode.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.loveletterqrcode.R;
import com.landalia.loveletterqrcode.imagetohtml.HtmlWebViewActivity;
import com.landalia.loveletterqrcode.imagetohtml.adapter.HomeRcvAdapter;
import com.landalia.loveletterqrcode.imagetohtml.bean.HtmlImage;
import com.landalia.loveletterqrcode.imagetohtml.file.FileUtil;
import com.landalia.loveletterqrcode.imagetohtml.img.Image2Html;
import com.landalia.pluginmain.matisse.Matisse;
import com.landalia.pluginmain.matisse.MimeType;
import com.landalia.pluginmain.matisse.engine.impl.GlideEngine;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.litepal.crud.DataSupport;

/**
 * 做图说 fragment
 */
public class PicSayFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "LOG_MakeTushuo";
    /**
     * Request code for the Matisse picker; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    private static final int SELECT_PHOTO = 0x00000017;
    private static final int MSG_MAKE_IMAG_HTML = 0x00000010;
    private static final int MSG_RETURN_IMAGE_STR = 0x00000011;

    private RecyclerView rcvHome;
    private FloatingActionButton fab;

    /**
     * Path of the most recently picked image; it starts empty and is replaced only by a non-empty
     * pick, so a cancelled pick keeps the previous one.
     */
    private String mImagPath = "";
    private TextView tvImgpath;
    private TextInputLayout tilTitle, tilContent;
    private ImageView ivDialogImg;
    /**
     * Backing list shared with homeRcvAdapter; refreshCardDatas refills it in place from the
     * database.
     */
    private List<HtmlImage> listData;
    private HomeRcvAdapter homeRcvAdapter;
    private Activity activity;
    private View rootView;
    /**
     * A single worker thread, so builds run one after another in the order they were submitted.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Takes the worker's result back to the thread that built the fragment, where the list refresh
     * and the activity launch run.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_MAKE_IMAG_HTML:
                    createDialog(activity);
                    break;
                case MSG_RETURN_IMAGE_STR:
                    refreshCardDatas();//刷新UI
                    // msg.obj is the path of the HTML file that was just written.
                    HtmlWebViewActivity.startWebViewActivity(activity,
                            (String) msg.obj, mImagPath, "", "", "");
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_make_tushuo, container, false);
        activity = getActivity();
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A build already submitted still finishes; then the worker thread ends.
        executorService.shutdown();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 1 is the request code used by the floating button's permission request; a grant goes
        // straight on to the picker, and a denial only logs.
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "onClick: 申请权限成功");
                getImage();
            } else {
                Log.i(TAG, "onClick: 申请权限失败");
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    private void getImage() {
        Matisse.from(PicSayFragment.this)
                .choose(MimeType.ofAll())
                .countable(true)
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(SELECT_PHOTO);
    }

    private void initView(View view) {
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only once WRITE_EXTERNAL_STORAGE is held; otherwise the answer
                // to the request reaches onRequestPermissionsResult, which opens it.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "onClick: 申请权限");
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    getImage();
                }
            }
        });
        rcvHome = (RecyclerView) view.findViewById(R.id.rcv_home);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rcvHome.setLayoutManager(layoutManager);
        rcvHome.hasFixedSize();

        listData = new ArrayList<>();
        // Existing records load when the view is created, so earlier builds appear in the list.
        List<HtmlImage> list = DataSupport.findAll(HtmlImage.class);
        listData.addAll(list);
        homeRcvAdapter = new HomeRcvAdapter(listData);
        rcvHome.setAdapter(homeRcvAdapter);
    }

    /**
     * 制作图说HTML
     *
     * @param title
     * @param content
     */
    private void makeTushuoHTML(final String title, final String content) {
        Log.i(TAG, "makeTushuoHTML: begin");
        // After onDestroy has shut the executor down, confirming the dialog does nothing.
        if (!executorService.isShutdown()) {//线程池没有关闭
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // The image path is read when the task starts on the worker thread, not when
                    // the dialog was confirmed.
                    final String imgPath = mImagPath;

                    //产生一个随机的数做HTML文件名称+.html后缀
                    String filename = UUID.randomUUID().toString().replaceAll("-", "") + ".html";
                    //获取存储HTML文件的路径
                    final String htmlPath = FileUtil.getFilePath(filename);

                    HtmlImage htmlImage = new HtmlImage();
                    htmlImage.setHtmlName(filename);//HTML文件名称
                    htmlImage.setHtmlPath(htmlPath);//HTML文件存储路径
                    htmlImage.setContent(content);//配文
                    htmlImage.setTitle(title);
                    htmlImage.setImgPath(imgPath);//图片存储路径
                    htmlImage.setIsLaboratory(0);
                    // The record is saved before the file is written, so refreshCardDatas, which
                    // runs only after the write, finds it in the table.
                    htmlImage.save();

                    //把图片转成字符串,并写入到HTML中
                    String html = Image2Html.imageToHtml(imgPath, title, content);
                    //再写到文件中
                    FileUtil.creatFile(htmlPath, html);

                    // Only the file path goes back to the handler; the HTML string stays on the
                    // worker.
                    Message message = new Message();
                    message.what = MSG_RETURN_IMAGE_STR;
                    message.obj = htmlPath;
                    mHandler.sendMessage(message);
                }
            });
        }
    }

    // 刷新RecyclerView  数据
    private void refreshCardDatas() {
        // Reloads the whole table instead of appending, so after each build the list matches the
        // database.
        listData.clear();
        //刷新数据
        List<HtmlImage> list = DataSupport.findAll(HtmlImage.class);
        listData.addAll(list);
        homeRcvAdapter.notifyDataSetChanged();
    }

    /**
     * 图片转字符串对话框
     *
     * @param context
     */
    void createDialog(Context context) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated fresh for each dialog, so the view fields point at the dialog that is open now.
        rootView = inflater.inflate(R.layout.dialog_home, null);

        tvImgpath = (TextView) rootView.findViewById(R.id.tv_imgpath);
        tilTitle = (TextInputLayout) rootView.findViewById(R.id.til_title);
        tilContent = (TextInputLayout) rootView.findViewById(R.id.til_content);
        ivDialogImg = (ImageView) rootView.findViewById(R.id.iv_dialog_img);

        // Glide loads the preview from the picked path into the dialog's image view.
        Glide.with(context).load(mImagPath).into(ivDialogImg);
        tvImgpath.setText("图片路径:" + mImagPath);
        new AlertDialog.Builder(context)
                .setView(rootView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Title and content are taken exactly as typed, untrimmed, and may be
                        // empty.
                        String title = tilTitle.getEditText().getText().toString();
                        String content = tilContent.getEditText().getText().toString();
                        //制作图说HTML
                        makeTushuoHTML(title, content);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //取消

                    }
                })
                .create()
                .show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: ");
        // Stays empty for any other request code or a cancelled pick, and that skips the dialog
        // below.
        String imagPath = "";
        if (requestCode == SELECT_PHOTO && resultCode == Activity.RESULT_OK) {
            Log.i(TAG, "onActivityResult: SELECT_PHOTO");
            imagPath = Matisse.obtainPathResult(data).get(0);
        }

        if (!imagPath.isEmpty()) {//更新当前图片路径
            mImagPath = imagPath;
            // Posted instead of calling createDialog directly, so the dialog opens from the
            // handler queue after this callback returns.
            mHandler.sendEmptyMessage(MSG_MAKE_IMAG_HTML);
            Log.i(TAG, "onActivityResult: " + imagPath);
        }
    }
}
