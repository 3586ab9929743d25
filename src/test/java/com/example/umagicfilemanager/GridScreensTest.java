/*
 * Exercises the gallery and video grid screens. Each one finds its files on the phone storage and
 * shows them once the main looper has run, then supports select all, unselect all and delete in
 * its multi-choice mode. The @Before step adds two images and two videos, plus a text file and an
 * audio file that neither grid may show. Only pic.png is a real PNG, so only that file's decoded
 * pixels are checked.
 */
package com.example.umagicfilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/** Gallery and Media, each opened from the home screen's drawer. */
public class GridScreensTest extends AppHost {

	@Before
	public void files() throws Exception {
		Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(PHONE + "/pic.png")) {
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Each grid's second file is in a subfolder and has an uppercase extension, and the
		// expected names require it to be listed.
		write(PHONE + "/sub/Photo.JPG", "not an image");
		write(PHONE + "/clip.mp4", "not a video");
		write(PHONE + "/sub/Film.MKV", "not a video");
		write(PHONE + "/notes.txt", "notes");
		write(PHONE + "/song.mp3", "song");
	}

	/**
	 * Paths are reduced to file names in a TreeSet, so the result is sorted and does not depend on
	 * the order in which the search delivered items.
	 */
	private static String names(List<Map<String, Object>> items, String key) {
		TreeSet<String> names = new TreeSet<String>();
		for (Map<String, Object> item : items) {
			names.add(new File((String) item.get(key)).getName());
		}
		return names.toString();
	}

	/** Select all, unselect all, then delete of the cell at position, kept while read-only. */
	private static void selectsAndDeletes(AbsListView grid, AbsListView.MultiChoiceModeListener mode,
			int position) throws Exception {
		// One cell is checked first so that the modal action mode is running before its menu items
		// are clicked.
		grid.setItemChecked(0, true);
		mode.onActionItemClicked(null, new RoboMenuItem(R.id.menu_select));
		assertEquals(2, grid.getCheckedItemCount());
		mode.onActionItemClicked(null, new RoboMenuItem(R.id.menu_unselect));
		assertEquals(0, grid.getCheckedItemCount());
		deleteAt(grid, mode, position);
		// The grid drops the deleted cell only after the main looper runs, so waitFor polls until
		// one cell is left.
		waitFor(() -> grid.getChildCount() == 1);
	}

	@Test
	public void galleryShowsImagesDecodedAndDeletesTheChecked() throws Exception {
		Gallery screen = open(start(), R.id.drawer_Button_1, Gallery.class);
		AbsListView grid = screen.findViewById(R.id.gridview);
		waitFor(() -> grid.getChildCount() == 2);
		assertEquals("[Photo.JPG, pic.png]", names(screen.listItems, "path"));
		// The order of listItems is not fixed, so the position of pic.png is looked up instead of
		// assumed.
		int pic = screen.listItems.get(0).get("path").toString().endsWith("pic.png") ? 0 : 1;
		Bitmap shown = ((BitmapDrawable) ((ImageView) grid.getChildAt(pic)
				.findViewById(R.id.img_view)).getDrawable()).getBitmap();
		// The 64-pixel source comes back 8 pixels wide, so the cell holds a scaled-down decode,
		// and its centre pixel is still solid red.
		assertEquals(8, shown.getWidth());
		assertEquals(Color.RED, shown.getPixel(4, 4));

		selectsAndDeletes(grid, screen, pic);
		assertFalse(new File(PHONE + "/pic.png").exists());
		assertTrue(new File(PHONE + "/sub/Photo.JPG").exists());
		assertEquals("[Photo.JPG]", names(screen.listItems, "path"));
	}

	@Test
	public void mediaShowsVideosAndDeletesTheChecked() throws Exception {
		Media screen = open(start(), R.id.drawer_Button_3, Media.class);
		AbsListView grid = screen.findViewById(R.id.gridview);
		waitFor(() -> grid.getChildCount() == 2);
		assertEquals("[Film.MKV, clip.mp4]", names(screen.listItems, "FilePath"));
		// These files hold no frame, so they have no thumbnail.
		assertNull(screen.listItems.get(0).get("Thumbnail"));
		assertNull(Media.getVideoThumbnail(PHONE + "/clip.mp4", 96, 96,
				MediaStore.Images.Thumbnails.MICRO_KIND));

		// The clip is found by name, for the same reason as pic in the gallery test.
		int clip = screen.listItems.get(0).get("FileName").equals("clip.mp4") ? 0 : 1;
		selectsAndDeletes(grid, screen, clip);
		assertFalse(new File(PHONE + "/clip.mp4").exists());
		assertTrue(new File(PHONE + "/sub/Film.MKV").exists());
		assertEquals("[Film.MKV]", names(screen.listItems, "FilePath"));
	}
}
