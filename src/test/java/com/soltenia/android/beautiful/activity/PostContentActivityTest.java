package com.soltenia.android.beautiful.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.bean.PostReply;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

/** Comments on a post and replies in its floors, on the post's screen and on the floor's own screen (ReplyActivity). */
@RunWith(RobolectricTestRunner.class)
public class PostContentActivityTest {

	@Before
	public void setUp() {
		Tests.server();
		Tests.newUser();
	}

	/** The seeded picture post, opened as its row in the community's lists opens it, with its floors loaded. */
	private static PostContentActivity openPost() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostContentActivity.class);
		intent.putExtra("s_id", "1");
		PostContentActivity post = Robolectric.buildActivity(PostContentActivity.class, intent).setup().get();
		ListView floors = (ListView) post.findViewById(R.id.lvPost);
		assertTrue(Tests.idle(() -> floors.getAdapter() != null));
		return post;
	}

	private static ListView floors(PostContentActivity post) {
		return (ListView) post.findViewById(R.id.lvPost);
	}

	private static void send(EditText input, View button, String text) {
		input.setText(text);
		button.performClick();
	}

	@Test
	public void commentAndReply() {
		PostContentActivity post = openPost();
		EditText input = (EditText) post.findViewById(R.id.et_comment);
		// the send button beside the input (each floor has a comment button of that id too)
		View button = ((View) input.getParent()).findViewById(R.id.bt_comment);
		int before = floors(post).getAdapter().getCount();

		// an empty comment is refused by the server and nothing is added
		send(input, button, "  ");
		assertTrue(Tests.idle(() -> "状态错误！".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(before, floors(post).getAdapter().getCount());

		String comment = "好看" + new Random().nextInt(100000);
		send(input, button, comment);
		assertTrue(Tests.idle(() -> floors(post).getAdapter().getCount() == before + 1));
		assertEquals("", input.getText().toString());

		// the floor's comment button starts a reply "回复 <name>:" in that floor
		View row = floors(post).getAdapter().getView(0, null, floors(post));
		row.findViewById(R.id.bt_comment).performClick();
		assertTrue(input.getText().toString().startsWith("回复 "));
		PostReply first = (PostReply) floors(post).getAdapter().getItem(0);
		int replies = first.getRereply().size();
		send(input, button, input.getText() + "同意");
		assertTrue(Tests.idle(() -> first.getRereply().size() == replies + 1));

		// opened again, the post lists both from the server
		PostContentActivity again = openPost();
		PostReply last = (PostReply) floors(again).getAdapter().getItem(floors(again).getAdapter().getCount() - 1);
		assertEquals(comment, last.getSc_content());
		PostReply floor = (PostReply) floors(again).getAdapter().getItem(0);
		assertEquals(replies + 1, floor.getRereply().size());
		assertTrue(floor.getRereply().get(replies).getC_content().endsWith("同意"));

		// tapping a floor's replies opens the floor's own screen, where a reply is listed too
		row = floors(again).getAdapter().getView(0, null, floors(again));
		((ListView) row.findViewById(R.id.lvReReply)).performItemClick(null, 0, 0);
		Intent intent = shadowOf(again).getNextStartedActivity();
		assertEquals(ReplyActivity.class.getName(), intent.getComponent().getClassName());
		ReplyActivity reply = Robolectric.buildActivity(ReplyActivity.class, intent).setup().get();
		ListView rereplies = (ListView) reply.findViewById(R.id.lv_rereply);
		assertTrue(Tests.idle(() -> rereplies.getAdapter() != null));
		assertEquals(replies + 1, rereplies.getAdapter().getCount());
		EditText replyInput = (EditText) reply.findViewById(R.id.et_comment);
		send(replyInput, reply.findViewById(R.id.bt_comment), replyInput.getText() + "我也是");
		assertTrue(Tests.idle(() -> rereplies.getAdapter().getCount() == replies + 2));
		ReplyActivity reopened = Robolectric.buildActivity(ReplyActivity.class, intent).setup().get();
		ListView stored = (ListView) reopened.findViewById(R.id.lv_rereply);
		assertTrue(Tests.idle(() -> stored.getAdapter() != null && stored.getAdapter().getCount() == replies + 2));
	}
}
