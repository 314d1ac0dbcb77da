/*
 * Covers article writing across two screens. InputTitleActivity collects type, title, summary and
 * an optional cover, then finishes and starts PublishArticleActivity, whose rich-text editor
 * produces the HTML body sent on publish. The tests check the hand-off between the screens and
 * that the article is listed back under the chosen type with its formatting. They also check that
 * blank fields or a missing type are refused, and that leaving the editor asks first.
 */
package com.tordanix.crowdsourcing.ui.circle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.rex.editor.view.RichEditorNew;
import com.tordanix.crowdsourcing.BackendTest;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.ArticlePublishBean;
import com.tordanix.crowdsourcing.views.TitleBarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublishArticleActivityTest extends BackendTest {

    @Test
    public void writesFormatsAndPublishesAnArticleOfTheChosenType() {
        loggedIn("u1001");
        InputTitleActivity input = Robolectric.buildActivity(InputTitleActivity.class).setup().get();
        Spinner type = input.findViewById(R.id.sp_type);
        // The type spinner has no adapter until the article types arrive, so selection must wait
        // for them.
        await(() -> type.getAdapter() != null);
        // Index 1 picks the second type, which the listing below queries as at2.
        type.setSelection(1);
        ((EditText) input.findViewById(R.id.title)).setText("门店巡查心得");
        ((EditText) input.findViewById(R.id.desc)).setText("三个要点");
        click(input.findViewById(R.id.submit));
        assertTrue(input.isFinishing());
        Intent next = shadowOf(input).getNextStartedActivity();
        assertEquals(PublishArticleActivity.class.getName(), next.getComponent().getClassName());

        PublishArticleActivity publish = Robolectric.buildActivity(PublishArticleActivity.class, next).setup().get();
        RichEditorNew editor = publish.findViewById(R.id.richEditor);
        editor.setText("Hello");
        // Bold and centre alignment act on the selection, so the text is selected before both
        // controls are used.
        editor.selectAll();
        click(publish.findViewById(R.id.cb_bold));
        publish.findViewById(R.id.rb_center).performClick();
        TitleBarView titleBar = publish.findViewById(R.id.title_bar);
        // The title bar's right-hand text is the publish action.
        click(titleBar.getRightTextView());
        await(publish::isFinishing);
        assertEquals("发表成功，等待管理员审核", ShadowToast.getTextOfLatestToast());

        AtomicReference<List<ArticlePublishBean>> listed = new AtomicReference<>();
        // Page 1 of type at2 is read back to prove the article was stored under the chosen type
        // with the title screen's fields and the author's name.
        Api.getUserArticleList(1, "at2", new ResultCallback<List<ArticlePublishBean>>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(List<ArticlePublishBean> data) {
                listed.set(data);
            }
        });
        await(() -> listed.get() != null);
        assertEquals(1, listed.get().size());
        ArticlePublishBean held = listed.get().get(0);
        assertEquals("门店巡查心得", held.getTitle());
        assertEquals("三个要点", held.getSubTitle());
        assertEquals("张三", held.getUserName());
        // The body must carry the centre alignment before the bold Hello; the content is passed as
        // the assertion message so that a failure shows the HTML.
        assertTrue(held.getContent(), held.getContent().matches("(?s).*align=\"center\".*<b>Hello</b>.*"));
    }

    @Test
    public void pickedCoverIsUploadedAndGoesWithTheArticle() throws IOException {
        loggedIn("u1001");
        InputTitleActivity input = Robolectric.buildActivity(InputTitleActivity.class).setup().get();
        await(() -> ((Spinner) input.findViewById(R.id.sp_type)).getAdapter() != null);
        click(input.findViewById(R.id.bg));
        // Tapping the cover opens a popup window, and its gallery entry starts the picker.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.upload_gallery));
        File picked = new File(input.getCacheDir(), "cover.png");
        // An 8x8 PNG is written to the cache directory so that the returned Uri points at a
        // readable file.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picked);
        Intent gallery = shadowOf(input).getNextStartedActivityForResult().intent;
        shadowOf(input).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The cover drawable appears only after the picked picture is processed, so the test waits
        // for it.
        await(() -> ((ImageView) input.findViewById(R.id.bg)).getDrawable() != null);

        ((EditText) input.findViewById(R.id.title)).setText("标题");
        ((EditText) input.findViewById(R.id.desc)).setText("摘要");
        click(input.findViewById(R.id.submit));
        // The image extra holds the uploaded file's server address, recognised by its
        // Tools/GetFile/ path, not the local file.
        assertTrue(shadowOf(input).getNextStartedActivity().getStringExtra("image").contains("Tools/GetFile/"));
    }

    @Test
    public void blankTitleOrSummaryIsRefused() {
        loggedIn("u1001");
        // without the article types there is no type to publish under
        goOffline();
        InputTitleActivity offline = Robolectric.buildActivity(InputTitleActivity.class).setup().get();
        ((EditText) offline.findViewById(R.id.title)).setText("标题");
        ((EditText) offline.findViewById(R.id.desc)).setText("摘要");
        // With no types loaded, the type check refuses the submission even though title and
        // summary are filled.
        offline.findViewById(R.id.submit).performClick();
        assertEquals("请选择文章类型", ShadowToast.getTextOfLatestToast());
        assertFalse(offline.isFinishing());
        // Going back online lets the next screen load its types.
        goOnline();

        InputTitleActivity input = Robolectric.buildActivity(InputTitleActivity.class).setup().get();
        await(() -> ((Spinner) input.findViewById(R.id.sp_type)).getAdapter() != null);
        ((EditText) input.findViewById(R.id.title)).setText("  ");
        // A title of only spaces is refused like an empty one.
        click(input.findViewById(R.id.submit));
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.title)).setText("标题");
        // Once the title is valid, the empty summary is the next field refused.
        click(input.findViewById(R.id.submit));
        assertEquals("请输入摘要", ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());
        // None of the refused submissions started a screen.
        assertNull(shadowOf(input).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeLeavingTheEditor() {
        loggedIn("u1001");
        PublishArticleActivity publish = Robolectric.buildActivity(PublishArticleActivity.class).setup().get();
        // The back key goes straight to onKeyDown, which shows a confirm dialog instead of
        // finishing.
        publish.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("文章编辑中，确认退出吗？", shadowOf(dialog).getTitle().toString());
        assertFalse(publish.isFinishing());
        // Confirming with the positive button finishes the editor.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(publish.isFinishing());
    }
}
