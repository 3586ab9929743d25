/*
 * Exercises the archive, document and audio list screens through one shared flow in
 * listsAndDeletes. Rows appear after a background search. Checking a row sets a count in the
 * action mode and flips that row's select and unselect marks. Delete removes the file from disk.
 * All three screens get the same seven files, and each must list exactly two: one at the root and
 * one in sub with an uppercase extension.
 */
package com.example.umagicfilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/** Package, Document and Audio, each opened from the home screen's drawer. */
public class ListScreensTest extends AppHost {

	@Before
	public void files() throws Exception {
		write(PHONE + "/a.zip", "zip");
		write(PHONE + "/notes.txt", "notes");
		write(PHONE + "/song.mp3", "song");
		write(PHONE + "/pic.jpg", "pic");
		write(PHONE + "/sub/b.TAR", "tar");
		write(PHONE + "/sub/Report.PDF", "report");
		// 2048 NUL chars are 2048 bytes, shown as 2KB; the other files are short ASCII, so their
		// size in bytes equals their text length, as in 3B for "zip".
		write(PHONE + "/sub/tune.WAV", new String(new char[2048]));
	}

	/** The rows on screen, name to row, once the search has posted them all. */
	private static Map<String, View> rows(AbsListView list, int nameId, int count) throws Exception {
		waitFor(() -> list.getChildCount() == count);
		// A TreeMap orders rows by name with uppercase before lowercase, so Report.PDF comes
		// before notes.txt whatever order the rows were posted in.
		Map<String, View> rows = new TreeMap<String, View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			rows.put(((TextView) row.findViewById(nameId)).getText().toString(), row);
		}
		return rows;
	}

	private static boolean shown(View row, int mark) {
		return row.findViewById(mark).getVisibility() == View.VISIBLE;
	}

	/**
	 * Checks one screen holding the two files first and second: names and sizes, the marks and
	 * count of the action mode, select all, unselect all, and delete of first, which stays listed
	 * while the storage is read-only.
	 */
	private static void listsAndDeletes(Activity screen, int listId, int nameId, String first,
			String firstSize, String second, String secondSize) throws Exception {
		AbsListView list = screen.findViewById(listId);
		AbsListView.MultiChoiceModeListener mode = (AbsListView.MultiChoiceModeListener) screen;
		Map<String, View> rows = rows(list, nameId, 2);
		assertEquals("[" + first + ", " + second + "]", rows.keySet().toString());
		assertEquals(firstSize, ((TextView) rows.get(first).findViewById(R.id.desc)).getText());
		assertEquals(secondSize, ((TextView) rows.get(second).findViewById(R.id.desc)).getText());

		// The row order on screen is not fixed, so the position of the first file's row is asked
		// of the list.
		int firstAt = list.getPositionForView(rows.get(first));
		list.setItemChecked(firstAt, true);
		// Rows are looked up again after the check, so the marks are read from the views now on
		// screen.
		rows = rows(list, nameId, 2);
		// The title is found from the window's decor view; it reads "1 selected" after one check
		// and "2 selected" after select all.
		TextView title = screen.getWindow().getDecorView().findViewById(R.id.action_text);
		assertEquals("1 selected", title.getText());
		assertTrue(shown(rows.get(first), R.id.select));
		assertFalse(shown(rows.get(first), R.id.unselect));
		assertTrue(shown(rows.get(second), R.id.unselect));
		assertFalse(shown(rows.get(second), R.id.select));

		mode.onActionItemClicked(null, new RoboMenuItem(R.id.menu_select));
		assertEquals(2, list.getCheckedItemCount());
		assertEquals("2 selected", title.getText());
		mode.onActionItemClicked(null, new RoboMenuItem(R.id.menu_unselect));
		assertEquals(0, list.getCheckedItemCount());

		// After the delete, only the second file's row is left, both on screen and in the adapter.
		deleteAt(list, mode, firstAt);
		rows = rows(list, nameId, 1);
		assertEquals("[" + second + "]", rows.keySet().toString());
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void packageListsArchivesAndDeletesTheChecked() throws Exception {
		Package screen = open(start(), R.id.drawer_Button_5, Package.class);
		listsAndDeletes(screen, R.id.doc_list, R.id.name, "a.zip", "3B", "b.TAR", "3B");
		// Only the checked file leaves the disk, and the other one in sub remains.
		assertFalse(new File(PHONE + "/a.zip").exists());
		assertTrue(new File(PHONE + "/sub/b.TAR").exists());
	}

	@Test
	public void documentListsDocumentsAndDeletesTheChecked() throws Exception {
		Document screen = open(start(), R.id.drawer_Button_4, Document.class);
		listsAndDeletes(screen, R.id.doc_list, R.id.name, "Report.PDF", "6B", "notes.txt", "5B");
		assertFalse(new File(PHONE + "/sub/Report.PDF").exists());
		assertTrue(new File(PHONE + "/notes.txt").exists());
	}

	@Test
	public void audioListsMusicAndDeletesTheChecked() throws Exception {
		Audio screen = open(start(), R.id.drawer_Button_2, Audio.class);
		listsAndDeletes(screen, R.id.audio_list, R.id.music_name, "song.mp3", "4B", "tune.WAV", "2KB");
		assertFalse(new File(PHONE + "/song.mp3").exists());
		assertTrue(new File(PHONE + "/sub/tune.WAV").exists());
	}
}
