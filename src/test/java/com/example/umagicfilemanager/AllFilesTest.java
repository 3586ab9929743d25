/*
 * Checks the all-files screen opened from the home screen's sixth drawer button. It lists the
 * phone storage root, goes down into a folder when a row is clicked and comes back up on back.
 * Rows are read straight from the list adapter's maps and flattened to strings, so whole listings
 * compare in one assertion.
 */
package com.example.umagicfilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AllFilesTest extends AppHost {

	/** Each row as "name desc icon". */
	private static List<String> rows(AllFiles screen) {
		ListAdapter adapter = screen.getListAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) adapter.getItem(i);
			// The icon is an Integer resource id and maps to "folder" or "file" by comparison with
			// the two drawables; any other icon prints its raw id, so a wrong icon shows in the
			// failure message.
			int icon = (Integer) row.get("icon");
			rows.add(row.get("FileName") + " " + row.get("desc") + " "
					+ (icon == R.drawable.folder ? "folder" : icon == R.drawable.all_file ? "file" : icon));
		}
		return rows;
	}

	@Test
	public void browsesDownIntoAFolderAndBackOut() throws Exception {
		write(PHONE + "/Music/inner.txt", "12345");
		// 2048 NUL chars encode to 2048 UTF-8 bytes, listed as 2KB, while alpha.txt's one byte is
		// listed as 1B.
		write(PHONE + "/zeta.bin", new String(new char[2048]));
		write(PHONE + "/alpha.txt", "a");
		AllFiles screen = open(start(), R.id.drawer_Button_6, AllFiles.class);
		List<String> root = rows(screen);
		// The folder's desc is empty, which leaves two spaces between "Music" and "folder".
		assertEquals("[Music  folder, alpha.txt 1B file, zeta.bin 2KB file]", root.toString());

		// Position 0 is the Music folder in the root listing above.
		shadowOf(screen.getListView()).performItemClick(0);
		assertEquals("[inner.txt 5B file]", rows(screen).toString());

		// The first back restores the same root listing and keeps the activity open; only the
		// second back, at the root, finishes it.
		screen.onBackPressed();
		assertEquals(root, rows(screen));
		assertFalse(screen.isFinishing());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}
}
