/*
 * Checks the row views that three list adapters build, and checks that two catalogue adapters can
 * be constructed when the app targets a newer platform. Each getView call gets a FrameLayout
 * parent and no recycled view, so every row is inflated fresh.
 */
package oms.mmc.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.model.MessageBoradBean;
import oms.mmc.model.NewsInfo;
import oms.mmc.model.NotificationInfo;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final FrameLayout parent = new FrameLayout(context);

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The gallery wraps, notifications sort oldest first, the board shows QQ names and the default head. */
	@Test
	public void adaptersBindTheirRows() {
		ArrayList<NewsInfo> news = new ArrayList<NewsInfo>();
		for (int i = 0; i < 5; i++) {
			NewsInfo info = new NewsInfo();
			info.setTitle("news" + i);
			news.add(info);
		}
		// Position 7 over 5 items wraps to index 2 (7 % 5), shown as number 3 and title news2, so
		// the displayed numbering is one-based.
		View item = new NewsGallery(context, news).getView(7, null, parent);
		assertEquals("3", text(item, R.id.newsNo));
		assertEquals("news2", text(item, R.id.newsTitle));

		ArrayList<NotificationInfo> notes = new ArrayList<NotificationInfo>();
		// The notes are stored out of order; the rows must come back sorted ascending by creation
		// time: 100, 200, 300.
		for (long at : new long[] { 300, 100, 200 }) {
			NotificationInfo note = new NotificationInfo();
			note.setText("at" + at);
			note.setCreateAt(at);
			notes.add(note);
		}
		NotificationAdapter notifications = new NotificationAdapter(null);
		notifications.setNotificationInfos(notes);
		for (int i = 0; i < 3; i++) {
			assertEquals("at" + (i + 1) * 100, text(notifications.getView(i, null, parent), R.id.text));
		}

		MessageBoradBean message = new MessageBoradBean();
		message.setUserId("QQ_1234");
		message.setName("小明");
		message.setText("你好");
		message.setMessageCommCount(3);
		ArrayList<MessageBoradBean> board = new ArrayList<MessageBoradBean>();
		board.add(message);
		// An empty image map leaves the row showing the default head image.
		View row = new SnsMessageboardAdapter(context, board, new HashMap<String, android.graphics.drawable.Drawable>())
				.getView(0, null, parent);
		assertEquals("小明", text(row, R.id.tv_message_username));
		assertEquals("評論：3", text(row, R.id.tv_CommentCount));
		// The drawables are compared by constant state, because each getDrawable call may return a
		// new instance of the same resource.
		assertSame(context.getResources().getDrawable(R.drawable.wishdefute_imag).getConstantState(),
				((ImageView) row.findViewById(R.id.image_head)).getDrawable().getConstantState());
	}

	/** Platforms from 7.0 refuse world-readable settings: the catalogue adapters read the skin privately. */
	@Test
	public void catalogueAdaptersOpenOnNewerPlatforms() {
		// Raising the target in the shared application info is what puts the newer platform rule
		// into effect; the test passes if both constructors return without throwing.
		context.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		new ShowAppGridViewAdapter(context, 0);
		new SplitPlugAdapter(5, context, new Handler());
	}
}
