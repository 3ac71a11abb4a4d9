/* Stand-in for the device's photo store (the host's MediaStore.Images provider), which Robolectric
 * lacks: it lists the image files on external storage with the MediaStore columns, answers queries
 * with their selection and sort order, opens a row's image file (the platform scales it into a
 * thumbnail), and deletes rows. Tests and the start register it with
 * Robolectric.setupContentProvider(PhotoStoreProvider.class, MediaStore.AUTHORITY). */
package host.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

public class PhotoStoreProvider extends ContentProvider {
	private static final String TABLE = "images";
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
				+ " title TEXT, mime_type TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
				+ " bucket_id INTEGER, bucket_display_name TEXT)");
		return true;
	}

	private static String mimeType(String name) {
		String lower = name.toLowerCase(Locale.ROOT);
		if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
		if (lower.endsWith(".png")) return "image/png";
		if (lower.endsWith(".gif")) return "image/gif";
		return null;
	}

	/** Brings the rows in line with the files: new image files get a row, rows of gone files go. */
	private void sync() {
		Cursor rows = db.query(TABLE, new String[] {"_id", "_data"}, null, null, null, null, null);
		while (rows.moveToNext()) {
			if (!new File(rows.getString(1)).isFile()) {
				db.delete(TABLE, "_id=?", new String[] {String.valueOf(rows.getLong(0))});
			}
		}
		rows.close();
		scan(Environment.getExternalStorageDirectory());
	}

	private void scan(File dir) {
		File[] files = dir.listFiles();
		if (files == null) return;
		for (File file : files) {
			if (file.isDirectory()) {
				scan(file);
				continue;
			}
			String mime = mimeType(file.getName());
			if (mime == null) continue;
			String path = file.getAbsolutePath();
			Cursor known = db.query(TABLE, new String[] {"_id"}, "_data=?", new String[] {path}, null, null, null);
			boolean isKnown = known.moveToFirst();
			known.close();
			if (isKnown) continue;
			String name = file.getName();
			File parent = file.getParentFile();
			ContentValues values = new ContentValues();
			values.put("_data", path);
			values.put("_display_name", name);
			values.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
			values.put("mime_type", mime);
			values.put("_size", file.length());
			values.put("date_added", file.lastModified() / 1000);
			values.put("date_modified", file.lastModified() / 1000);
			values.put("datetaken", file.lastModified());
			values.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
			values.put("bucket_display_name", parent.getName());
			db.insert(TABLE, null, values);
		}
	}

	private static String withId(Uri uri, String selection) {
		if (uri.getPathSegments().size() > 3 || isId(uri.getLastPathSegment())) {
			String byId = "_id=" + ContentUris.parseId(uri);
			return selection == null ? byId : "(" + selection + ") AND " + byId;
		}
		return selection;
	}

	private static boolean isId(String segment) {
		return segment != null && segment.matches("\\d+");
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		sync();
		return db.query(TABLE, projection, withId(uri, selection), selectionArgs, null, null, sortOrder);
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(TABLE, withId(uri, selection), selectionArgs);
	}

	@Override
	public void shutdown() {
		db.close();
	}

	/** A row's column, or null when there is no such row. */
	private synchronized String column(Uri uri, String column) {
		try (Cursor row = db.query(TABLE, new String[] {column}, withId(uri, null), null, null, null, null)) {
			return row.moveToFirst() ? row.getString(0) : null;
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		String path = isId(uri.getLastPathSegment()) ? column(uri, "_data") : null;
		if (path == null) {
			throw new FileNotFoundException(uri.toString());
		}
		// The mode argument is ignored and the file is always opened read-only, whereas the
		// platform's media provider also opens an item for writing when a write mode is asked for.
		return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return isId(uri.getLastPathSegment()) ? column(uri, "mime_type") : "vnd.android.cursor.dir/image";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Nothing is stored and null is returned, unlike the platform's media provider, which adds
		// a row and returns its content URI.
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// No row changes and 0 is returned, whereas the platform's provider updates the matching
		// rows and returns how many changed.
		return 0;
	}
}
