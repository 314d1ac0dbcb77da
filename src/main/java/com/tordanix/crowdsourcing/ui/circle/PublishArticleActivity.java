/*
 * Lets the user write the article body in a rich HTML editor and publishes it with the type id,
 * title, summary and cover URL received as extras from InputTitleActivity. Bold, italic and
 * underline checkboxes toggle the editor's styles and mirror their state in flags, and the
 * alignment radio group sets left, centre or right. When the editor empties, or after an image is
 * inserted, resetUI switches off any active style and returns to left alignment. The title bar's
 * right text triggers save, which sends the assembled bean as JSON and closes the screen on
 * success. Back asks for confirmation before leaving.
 */
package com.tordanix.crowdsourcing.ui.circle;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rex.editor.view.RichEditorNew;
import com.tordanix.crowdsourcing.DebouncingOnClickListener;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BasePhotoActivity;
import com.tordanix.crowdsourcing.bean.ArticlePublishBean;
import com.tordanix.crowdsourcing.bean.FileBean;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.views.TitleBarView;

import org.devio.takephoto.model.TResult;

public class PublishArticleActivity extends BasePhotoActivity {



    RadioGroup rgJustify;
    CheckBox cbBold;
    CheckBox cbItalic;
    CheckBox cbUnder;
    LinearLayout llRoot;
    TitleBarView titleBarView;
    RichEditorNew richEditor;

    private String typeId;
    private String title;
    private String desc;
    private String imgUrl;



    /**
     * Record which styles are on, so resetUI knows which toggles to call again to turn them off.
     */
    private boolean isBold=false;
    private boolean isItalic=false;
    private boolean isUnder=false;

    /**
     * Holds the URL of the most recently inserted body image.
     */
    private String contentImgUrl=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_publish_article );
        __bindViews();
        __bindClicks();
        // Extras are read once here and kept in fields for save. A missing extra leaves its field
        // null.
        typeId=getIntent().getStringExtra( "type_id" );
        title=getIntent().getStringExtra( "title" );
        desc=getIntent().getStringExtra( "desc" );
        imgUrl=getIntent().getStringExtra( "image" );


        // Must follow __bindViews, since the listeners are attached to the views found there.
        setListener();


        richEditor.setHint("请输入内容");
        richEditor.setPadding(10, 10, 10, 10);

    }

    private void __bindClicks() {

        findViewById( R.id.cb_bold ).setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBoldChecked();
            }
        } );

        findViewById( R.id.cb_italic ).setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onItalicChecked();
            }
        } );

        findViewById( R.id.cb_under ).setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onUnderChecked();
            }
        } );

        findViewById( R.id.insert_pic ).setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onInsertImg();
            }
        } );

    }

    private void __bindViews() {

        titleBarView=findViewById(R.id.title_bar);
        richEditor=findViewById(R.id.richEditor);
        rgJustify=findViewById(R.id.rg_justify);
        cbBold=findViewById(R.id.cb_bold);
        cbItalic=findViewById(R.id.cb_italic);
        cbUnder=findViewById(R.id.cb_under);
        llRoot=findViewById(R.id.ll_root);

    }

    private void setListener() {

        titleBarView.getRightTextView().setOnClickListener( v -> {
            save();
        } );

        rgJustify.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_left:
                        richEditor.setAlignLeft();
                        break;
                    case R.id.rb_center:
                        richEditor.setAlignCenter();
                        break;
                    case R.id.rb_right:
                        richEditor.setAlignRight();
                        break;
                }
            }
        } );

        // An emptied editor brings the formatting controls back to their defaults
        richEditor.setOnTextChangeListener( s -> {
            // A cleared editor can report either blank text or a lone "<br>", so both count as
            // empty.
            if(s.trim().equals( "" )||s.equals( "<br>" )){
                resetUI();
            }
        } );
    }

    /**
     * The editor's style calls act as toggles, so each style is switched off by calling it once
     * more, and only when its flag says it is on. Calling it while off would switch it on instead.
     */
    private void resetUI() {
        rgJustify.check(R.id.rb_left);
        if(isUnder){
            richEditor.setUnderline();
        }if(isItalic){
            richEditor.setItalic();
        }if(isBold){
            richEditor.setBold();
        }
        // Flags are cleared only after the toggles above have read them.
        isUnder=false;
        isBold=false;
        isItalic=false;
        cbBold.setChecked( false );
        cbItalic.setChecked( false );
        cbUnder.setChecked( false );
    }

    void onBoldChecked() {
            // setBold runs on every click, whether the box is being checked or unchecked, so it
            // flips the style. The flag then copies the box's new state; for example, a second
            // click leaves bold off and isBold false.
            richEditor.setBold();
            isBold=cbBold.isChecked();
    }
    void onItalicChecked() {
            richEditor.setItalic();
            isItalic=cbItalic.isChecked();
    }
    void onUnderChecked() {
            richEditor.setUnderline();
            isUnder=cbUnder.isChecked();
    }

    void onInsertImg() {

        showImageDialog(llRoot);

    }

    @Override public void onUploadCompleted(TResult result, FileBean fileBean, String localPath) {
        super.onUploadCompleted(result, fileBean, localPath);
        String url=fileBean.getFileUrl();
        contentImgUrl=url;
        // The inserted image points at the uploaded server URL.
        richEditor.insertImage(url);
        // Resetting after the insert means text typed next starts plain and left-aligned.
        resetUI();
    }




    private void save() {
        ArticlePublishBean publishBean=new ArticlePublishBean();
        publishBean.setTitle( title );
        // The body is taken as the editor's HTML at the moment of saving.
        publishBean.setContent( richEditor.getHtml() );
        publishBean.setIsRelease( true );
        publishBean.setSubTitle( desc );
        publishBean.setPageImageUrl( imgUrl );
        publishBean.setUserArticleTypeId( typeId );
        // Requires AppInfo.userInfo to be set, since the user id is read from it directly.
        publishBean.setUserId( AppInfo.userInfo.getUserId() );
        Api.publishArticle( new Gson().toJson( publishBean ), new ResultCallback( this ) {
            @Override
            public void onResponseString(String json) {
                super.onResponseString( json );
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                Toast.makeText( mContext, "发表成功，等待管理员审核", Toast.LENGTH_SHORT ).show();
                // The screen closes only on success. On failure it stays open with the draft
                // intact.
                finish();
            }
        } );
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is intercepted. Returning true consumes it, so the activity
        // stays open until the user confirms in the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Ask for confirmation before leaving the editor
            new AlertDialog.Builder( this )
                    .setTitle( "文章编辑中，确认退出吗？" )
                    .setIcon( android.R.drawable.ic_dialog_alert )
                    .setPositiveButton( "确定", (dialog, i) -> {
                        finish();
                    } )
                    .setNegativeButton( "返回", (dialog, i) -> {
                    } )
                    .show();
            // Choosing the negative button just dismisses the dialog and keeps editing.
            return true;
        } else {
            // All other keys, and Back's key-up, get the default handling.
            return super.onKeyDown(keyCode, event);
        }
    }


}
