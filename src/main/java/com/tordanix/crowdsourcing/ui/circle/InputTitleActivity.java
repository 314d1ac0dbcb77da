/*
 * Collects the first part of a new article (type, title, summary and an optional cover image) and
 * passes them to PublishArticleActivity in a Bundle. The spinner is filled from the same
 * article-type request the circle screen uses. Its selected position is kept in currentTypeIndex,
 * so onSubmit can pick the matching type id from articleTypeBeans. The cover goes through the base
 * class's photo dialog: when the upload completes, the returned URL is stored for submission and
 * the local compressed file is shown as a preview.
 */
package com.tordanix.crowdsourcing.ui.circle;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.tordanix.crowdsourcing.DebouncingOnClickListener;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BasePhotoActivity;
import com.tordanix.crowdsourcing.bean.ArticleTypeBean;
import com.tordanix.crowdsourcing.bean.FileBean;

import java.io.File;
import java.util.List;

import org.devio.takephoto.model.TResult;

public class InputTitleActivity extends BasePhotoActivity {


    Spinner spType;
    RelativeLayout llRoot;
    ImageView ivImg;
    EditText etTitle;
    EditText etDesc;

    /**
     * Stays null when no cover was uploaded, and that null is then passed on as the "image" extra.
     */
    private String imgUrl=null;
    private List<ArticleTypeBean> articleTypeBeans;
    /**
     * Index into articleTypeBeans. It lines up with spinner positions because the spinner's labels
     * are built from that list in the same order, and it starts at 0, the spinner's first item.
     */
    private int currentTypeIndex=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_input_title );
         __bindViews();
         __bindClicks();
         bindData();
         // The selection listener only records the position; the types themselves arrive later
         // through the asynchronous request started in bindData.
         spType.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
             @Override
             public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                 currentTypeIndex=position;
             }

             @Override
             public void onNothingSelected(AdapterView<?> parent) {

             }
         } );

    }

    private void __bindClicks() {
        findViewById( R.id.bg ).setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onInsertImg();
            }
        } );
        findViewById( R.id.submit ).setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onSubmit();
            }
        } );

    }

    private void __bindViews() {
        spType=findViewById(R.id.sp_type);
        llRoot=findViewById(R.id.ll_root);
        ivImg=findViewById(R.id.bg);
        etTitle=findViewById(R.id.title);
        etDesc=findViewById(R.id.desc);
    }
    private void bindData() {
        Api.getUserArticleType( new ResultCallback<List<ArticleTypeBean>>(this) {
            @Override
            public void onResponseString(String json) {
                super.onResponseString( json );
            }

            @Override
            public void onSuccess(List<ArticleTypeBean> list) {
                super.onSuccess( list );
                if (list != null) {
                    // The list is kept so onSubmit can map a spinner position back to its type id.
                    articleTypeBeans=list;
                    String[] types=new String[list.size()];
                    int i=0;
                    int n=list.size();
                    // Copies one name per position. For example, three types give a three-entry
                    // array whose index 2 is the third type's name, which keeps spinner positions
                    // equal to list indexes.
                    while(i<n){
                        types[i]=list.get( i ).getName();
                        i++;
                    }
                    spType.setAdapter( new ArrayAdapter<String>( mContext, R.layout.ad_spinner_article_type, types ) );
                }
            }
        } );
    }

    void onInsertImg() {
        showImageDialog(llRoot);
    }
    @Override public void onUploadCompleted(TResult result, FileBean fileBean, String localPath) {
        super.onUploadCompleted(result, fileBean, localPath);
        // The server URL, not the local path, is what the next screen receives.
        imgUrl=fileBean.getFileUrl();
        // The preview is taken from the compressed local copy rather than from the uploaded file.
        ivImg.setImageURI( Uri.fromFile(new File(result.getImage().getCompressPath())));
    }

    void onSubmit() {
        // Blank or whitespace-only fields are rejected with a toast. The values passed on are the
        // untrimmed texts.
        if(etTitle.getText().toString().trim().equals( "" )){
            Toast.makeText( this, "请输入标题", Toast.LENGTH_SHORT ).show();
            return;
        }
        if(etDesc.getText().toString().trim().equals( "" )){
            Toast.makeText( this, "请输入摘要", Toast.LENGTH_SHORT ).show();
            return;
        }
        // Reads the type list loaded in bindData, which may not have arrived or may be empty.
        if(articleTypeBeans == null || articleTypeBeans.isEmpty()){
            Toast.makeText( this, "请选择文章类型", Toast.LENGTH_SHORT ).show();
            return;
        }
        Bundle bundle=new Bundle(  );
        // The type id is taken from the list position the spinner last reported.
        bundle.putString( "type_id",articleTypeBeans.get( currentTypeIndex ).getId() );
        bundle.putString( "title",etTitle.getText().toString() );
        bundle.putString( "desc",etDesc.getText().toString() );
        bundle.putString( "image",imgUrl );
        startActivity( PublishArticleActivity.class,bundle );
        // Finishing here removes this form from the back stack, so leaving the publish screen does
        // not return to it.
        finish();
    }

}
