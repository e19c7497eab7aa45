/*
 * Tests the picture gallery screen, fed with the extras a list tap gives it. galleryFromList
 * fetches the gallery item from the stub server's list, and open() builds PeopleImageViewActivity
 * from that item. The tests page through the pictures, save one, write and open comments, and
 * fling past the last picture to the related galleries. They also collect and uncollect, download
 * a truncated picture from a one-shot local socket, fail to save without the server, and tap a
 * share tile. Saving, posting and collecting report their results later, so the tests poll toasts
 * or server records.
 */
package com.jz.daily.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.jz.daily.AppTestSupport;
import com.jz.daily.R;
import com.jz.daily.base.App;
import com.jz.daily.base.FileCache;
import com.jz.daily.base.ImageCache;
import com.jz.daily.entey.NewsItem;
import com.jz.daily.http.HttpClient;
import com.jz.daily.http.HttpClientUtils;
import com.jz.daily.stubserver.StubServer;
import com.jz.daily.util.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** J12: the picture gallery, opened the way a list tap opens it. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
	@Rule
	public final TestRule server = AppTestSupport.server();

	/** The gallery item as the 图片 section's list gets it from the server. */
	private static NewsItem galleryFromList(String itemId)
	{
		// The list is fetched on each call and scanned for the id; a missing id fails the test.
		for (NewsItem item : HttpClientUtils.getNewsList((App) RuntimeEnvironment.getApplication(), "104", "1", 0))
		{
			if (itemId.equals(item.getItem_id()))
			{
				return item;
			}
		}
		throw new AssertionError("no gallery " + itemId);
	}

	/** Opens the gallery with the extras NewsListAdapter gives it for redirect_type 7. */
	private static PeopleImageViewActivity open(NewsItem item)
	{
		// Every extra is copied from the item, so the screen gets exactly what the list would pass
		// it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeopleImageViewActivity.class)
				.putExtra("imgList", item.getImage_list()).putExtra("newsItemList", item)
				.putExtra("title", item.getContentTitle()).putExtra("time", item.getTime())
				.putExtra("commentNum", item.getComment_num()).putExtra("itemId", item.getItem_id())
				.putExtra("share_url", item.getShare_url()).putExtra("description", item.getDescription());
		return Robolectric.buildActivity(PeopleImageViewActivity.class, intent).setup().get();
	}

	private static String text(View root, int id)
	{
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static List<String> collected()
	{
		List<String> ids = new ArrayList<String>();
		List<NewsItem> list = (List<NewsItem>) FileUtils.unserializeObject(FileUtils.getCollectFileUrl("local_collect"));
		for (NewsItem item : list)
		{
			ids.add(item.getItem_id());
		}
		return ids;
	}

	private static void flingLeft(View v)
	{
		// Down at x 400, two moves and up at x 100, all within 30 ms, make a quick leftward swipe
		// of 300 px.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 300, 0));
	}

	@Test
	public void picturesPageBySaveCommentAndRelatedGalleries() throws Exception
	{
		NewsItem gallery = galleryFromList("1401");
		PeopleImageViewActivity a = open(gallery);
		View root = a.getWindow().getDecorView();
		ViewPager pager = (ViewPager) a.findViewById(R.id.image_list);
		List<String> pics = Arrays.asList("红石峡入口", "峡谷栈道", "瀑布", "游客合影");
		for (int i = 0; i < pics.size(); i++)
		{
			// Each page is set in turn, so the loop leaves the pager on the fourth and last
			// picture.
			pager.setCurrentItem(i);
			AppTestSupport.settle();
			// Counts are 1-based: index 0 shows "1 / 4".
			assertEquals((i + 1) + " / 4", text(root, R.id.count));
			assertEquals("组图：云台山红石峡", text(root, R.id.title));
			assertEquals(pics.get(i), text(root, R.id.content));
		}

		// save: the picture on screen lands in the camera folder, as the server sent it
		a.findViewById(R.id.down).performClick();
		File camera = new File(FileCache.getSystemCameraDirectory());
		AppTestSupport.waitUntil("the saved picture", () -> "图片已经保存到您的相册中".equals(ShadowToast.getTextOfLatestToast()));
		File[] saved = camera.listFiles();
		// Exactly one file, so nothing else was written there.
		assertEquals(1, saved.length);
		try (InputStream in = new URL("http://api.example/img/1401_4_big.png").openStream())
		{
			// The saved file must equal, byte for byte, what the server serves for that picture.
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved[0].toPath()));
		}

		// the comment bar writes a comment through CommentEditActivity
		a.findViewById(R.id.comment_edit_layout).performClick();
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals(CommentEditActivity.class.getName(), edit.getComponent().getClassName());
		// The editor is skipped: its result, code 1001 with the text under "content", is handed
		// straight back to the gallery.
		shadowOf(a).receiveResult(edit, 1001, new Intent().putExtra("content", "瀑布真壮观"));
		AppTestSupport.waitUntil("the comment stored", () -> {
			List<Map<String, Object>> all = StubServer.records("comments");
			// Only the newest server record is checked.
			Map<String, Object> last = all.get(all.size() - 1);
			return "1401".equals(last.get("item")) && "瀑布真壮观".equals(last.get("content"));
		});

		// the comment count shows the server's count and opens the gallery's comments
		assertEquals("2", text(root, R.id.good_num));
		a.findViewById(R.id.good_num).performClick();
		Intent comments = shadowOf(a).getNextStartedActivity();
		assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("1401", comments.getStringExtra("itemid"));

		// a fling past the last picture opens the server's related galleries; a tap opens one
		AppTestSupport.waitUntil("the related galleries", () -> App.getInstance().getImageCommendItem() != null);
		flingLeft(pager);
		Intent related = shadowOf(a).getNextStartedActivity();
		assertEquals(PeopleImageCommendActivity.class.getName(), related.getComponent().getClassName());
		PeopleImageCommendActivity commend = Robolectric.buildActivity(PeopleImageCommendActivity.class, related).setup().get();
		GridView grid = (GridView) commend.findViewById(R.id.gridview);
		assertEquals(Arrays.asList("组图：月季花开满城香"), AppTestSupport.texts(grid));
		// Tapping tile 0 opens gallery 1402 with its item id.
		shadowOf(grid).performItemClick(0);
		Intent other = shadowOf(commend).getNextStartedActivity();
		assertEquals("1402", other.getStringExtra("itemId"));
		PeopleImageViewActivity second = Robolectric.buildActivity(PeopleImageViewActivity.class, other).setup().get();
		AppTestSupport.settle();
		// The new gallery starts on the first of its three pictures.
		assertEquals("1 / 3", text(second.getWindow().getDecorView(), R.id.count));
		assertEquals("人民公园", text(second.getWindow().getDecorView(), R.id.content));
	}

	@Test
	public void aGalleryOpenedFromTheCollectionCollectsItself()
	{
		PeopleImageViewActivity first = open(galleryFromList("1401"));
		// The like button collects the gallery.
		first.findViewById(R.id.like).performClick();
		AppTestSupport.waitUntil("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("1401"), collected());
		// Opening 1402 without tapping like keeps it out of the collection, hence the single row
		// below.
		open(galleryFromList("1402"));

		// the user opens the collection and taps the gallery there (isfrom 1), then uncollects and collects it again
		LocalCollectActivity collection = Robolectric.buildActivity(LocalCollectActivity.class).setup().get();
		ListView list = (ListView) collection.findViewById(R.id.listview);
		AppTestSupport.waitUntil("the collection", () -> list.getChildCount() == 1);
		shadowOf(list).performItemClick(0);
		Intent fromCollection = shadowOf(collection).getNextStartedActivity();
		// isfrom 1 marks a gallery opened from the collection.
		assertEquals(1, fromCollection.getIntExtra("isfrom", 0));
		PeopleImageViewActivity again = Robolectric.buildActivity(PeopleImageViewActivity.class, fromCollection).setup().get();
		again.findViewById(R.id.like).performClick();
		// Uncollecting answers at once, with no wait, and empties the file.
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertTrue(collected().isEmpty());
		again.findViewById(R.id.like).performClick();
		AppTestSupport.waitUntil("collected again", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// Collecting again puts 1401 back as the only item.
		assertEquals(Arrays.asList("1401"), collected());
	}

	@Test
	public void aPictureCutShortIsNotKept() throws Exception
	{
		// Port 0 takes any free port; the backlog is 1 and only the loopback address is bound.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			new Thread(() -> {
				try (Socket c = server.accept())
				{
					c.getInputStream().read(new byte[4096]);
					// The header promises 1000 bytes but only 10 follow before the socket closes,
					// so the body is cut short.
					c.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n0123456789".getBytes());
				}
				catch (IOException e)
				{
				}
			}).start();
			String url = "http://127.0.0.1:" + server.getLocalPort() + "/img/1401_1_big.png";
			// downloadImage reports the short body as a failure and keeps no cache file under that
			// URL.
			assertFalse(HttpClient.downloadImage(url));
			assertFalse(ImageCache.getInstance().getFileForKey(url).exists());
		}
	}

	@Test
	public void withoutTheServerSavingReportsFailure()
	{
		NewsItem gallery = galleryFromList("1401");
		// Stopped after the item is fetched, so the screen opens with full extras but cannot fetch
		// the picture.
		StubServer.stop();
		PeopleImageViewActivity a = open(gallery);
		a.findViewById(R.id.down).performClick();
		AppTestSupport.waitUntil("the save result", () -> "保存图片失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure the save button accepts taps again.
		assertTrue(a.findViewById(R.id.down).isClickable());
	}

	@Test
	public void aShareTileBeyondTheLastPictureShares()
	{
		PeopleImageViewActivity a = open(galleryFromList("1402"));
		// the fifth tile (易信朋友圈) of a gallery of three pictures
		((GridView) a.findViewById(R.id.shareGridView)).performItemClick(null, 4, 4);
		// The share counts as done once the chosen platform reports itself valid.
		AppTestSupport.waitUntil("the share", () -> ShareSDK.getPlatform(a, "YixinMoments").isValid());
	}
}
