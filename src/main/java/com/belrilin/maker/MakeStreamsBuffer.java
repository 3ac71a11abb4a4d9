/*
 * Buffers captured frames and hands them back as JPEG bytes. Each entry is backed either by a file
 * in a per-app cache folder or by an in-memory copy of raw YUV bytes. The constructor and clear()
 * delete and recreate that folder, so files from earlier runs are gone. add and ToAdd write a file
 * first and list the entry only when writing succeeds, while AddFileName lists in-memory data
 * under a path it does not write. get(index) encodes in-memory YUV when present and otherwise
 * reads the file back; fileindex numbers the names and isEndData is a flag callers set and poll.
 */
package com.belrilin.maker;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class MakeStreamsBuffer
{
	/**
	 * Positions here are the indices taken by get, getEx, remove and dataClear; they shift down
	 * after a remove.
	 */
	private ArrayList<ImageDataItem> captureFileList;
	private Context context;
	/**
	 * Next number for names like "3.obj"; clear() does not reset it, so names keep rising across
	 * clears.
	 */
	private int fileindex = 0;
	private String mainfolder = null;
	/**
	 * Only setEndData changes this and clear() does not reset it, so once set it stays true for
	 * this instance.
	 */
	private boolean isEndData = false;

	/**
	 * One buffered frame. When imageData is non-null, get() encodes it to JPEG from memory;
	 * otherwise the file at strFileName is read back.
	 */
	class ImageDataItem {
		byte[] imageData;
		public String strFileName;
		public int width;
		public int height;
		public int format;
		public boolean bSave;


		/**
		 * The array is cloned so later writes to the caller's buffer don't alter the stored frame;
		 * a null byData leaves imageData null, which makes get() read the file instead.
		 */
		public ImageDataItem( String path, byte[] byData, int nwidth, int nheight, int nformat )
		{
			strFileName = path;
			width = nwidth;
			height = nheight;
			format = nformat;
			bSave = false;
			if( byData != null )
				imageData = byData.clone();
		}
	}


	public MakeStreamsBuffer(Context context)
	{
		this.context = context;
		captureFileList = new ArrayList<ImageDataItem>();

		File cacheDir = context.getExternalFilesDir("cache");
		// cacheDir already ends without a slash and this adds one, and later paths append "/"
		// again; java.io.File treats the doubled separator as one.
		mainfolder = String.format("%s/%s/", cacheDir, "MAKEGIF");
		// setDirEmpty removes the folder itself too, so the mkdir below must follow before any
		// file is written.
		setDirEmpty(mainfolder);
		isEndData = false;

		File mCreateDir = new File(mainfolder);
		mCreateDir.mkdir();
	}

	/**
	 * Reads each four bytes as one little-endian int; e.g. {1,0,0,0,0,1,0,0} gives {1,256}, and 1
	 * to 3 trailing bytes are dropped since length/4 rounds down.
	 */
	public static int[] toIntArray(byte[] barr) {
		//From bytes (little-endian)
		ByteBuffer bb = ByteBuffer.wrap(barr).order(ByteOrder.LITTLE_ENDIAN);
        int[] result = new int[barr.length/4];
		bb.asIntBuffer().get(result);
		return result;
	}
	public void setEndData()
	{
		isEndData = true;
	}

	public boolean getEndData()
	{
		return isEndData;
	}

	/**
	 * 현재 ImageDataBuffer 개수를 반환한다.
	 */
	public int size() {
		return captureFileList.size();
	}

	/**
	 * 이미지 List를 Remove 시킨다.
	 */
	public void clear() {
		if (!captureFileList.isEmpty()) {
			captureFileList.clear();
		}
		// The folder is deleted along with its files, so it is recreated here for later adds to
		// write into.
		setDirEmpty(mainfolder);
		new File(mainfolder).mkdir();
	}

	/**
	 * 이미지 List에 이미지를 추가한다.
	 */
	public void add(final byte[] bytes) {

		// The counter only advances when a non-empty name is returned; saveBitmapToJpeg returns
		// null when writing failed.
		String strFilName = saveBitmapToJpeg( bytes, fileindex + ".obj" );
		if( strFilName != null && strFilName.length() > 0 )   {
			// No size, format or data is stored, so get() returns the written bytes exactly as
			// given.
			captureFileList.add(new ImageDataItem(strFilName,null, 0,0,0 ) );
			fileindex++;
		}

	}

	/**
	 * The file is named by the caller's index, not fileindex, though fileindex still advances; a
	 * repeated index overwrites the same file but adds a second list entry.
	 */
	public void ToAdd( final byte[] bytes, final int index, final int width, final int height, final int imageFormat) {
		String strFilName = saveBitmapToJpeg( bytes, width, height, imageFormat, index + ".obj" );
		if( strFilName != null && strFilName.length() > 0 )   {
			captureFileList.add(new ImageDataItem(strFilName,null , width, height, imageFormat ));
			fileindex++;
		}

	}

	public String AddFileName(final int index, final byte[] bytes, final int width, final int height, final int imageFormat ) {
		String strName = null;

		// -1 selects the running counter: with fileindex 3 the path is mainfolder + "/3.obj" and
		// fileindex becomes 4.
		if( index == -1 )
			strName = fileindex + ".obj";
		else
			strName = index + ".obj";
		String strsFile = mainfolder + "/" + strName;
		fileindex++;
		// No file is written; the cloned bytes stay in memory until dataClear drops them.
		captureFileList.add(new ImageDataItem(strsFile,bytes , width, height, imageFormat ) );
		return strsFile;
	}

	public void ToAddExt(final byte[] bytes, String strFileName, final int width, final int height, final int imageFormat )
	{
		// Writes the bytes as-is to the full path given, without touching the list, so size() is
		// unchanged.
		saveBitmapToJpegEx( bytes, width, height, imageFormat, strFileName );
	}


	/**
	 * An index outside the list throws IndexOutOfBoundsException from ArrayList.get.
	 */
	public void remove(int index) {
		// The list entry is dropped only if the file existed, so entries added through AddFileName
		// without a file stay in the list.
		String strFilName = captureFileList.get(index).strFileName;
		boolean isExist = deleteFile( strFilName);
		if( isExist )	captureFileList.remove(index);
	}


	public Allocation renderScriptNV21ToRGBA888(Context context, int width, int height, byte[] nv21) {

		// A new RenderScript context is created on every call.
		RenderScript rs = RenderScript.create(context);
		ScriptIntrinsicYuvToRGB yuvToRgbIntrinsic = ScriptIntrinsicYuvToRGB.create(rs, Element.U8_4(rs));

		// The NV21 input is one flat U8 allocation of the whole array, while the output is a width
		// by height RGBA grid; the caller owns the returned Allocation.
		Type.Builder yuvType = new Type.Builder(rs, Element.U8(rs))
				.setX(nv21.length);
		Allocation in = Allocation.createTyped(rs, yuvType.create(), Allocation.USAGE_SCRIPT);

		Type.Builder rgbaType = new Type.Builder(rs, Element.RGBA_8888(rs))
				.setX(width)
				.setY(height);
		Allocation out = Allocation.createTyped(rs, rgbaType.create(), Allocation.USAGE_SCRIPT);

		in.copyFrom(nv21);

		yuvToRgbIntrinsic.setInput(in);
		yuvToRgbIntrinsic.forEach(out);
		return out;
	}

    public ImageDataItem getEx( int index )
    {
        // Indices at or past the end give null; a negative index still throws from ArrayList.get.
        if( captureFileList.size() <= index )
            return null;

		return captureFileList.get(index);
    }

    public void dataClear( int index )
    {
        if( captureFileList.size() <= index )
            return;

        ImageDataItem data = captureFileList.get(index);
        // Once the in-memory copy is gone, get() takes the file path branch for this entry.
        data.imageData = null;
        captureFileList.set( index, data );
    }

	public ByteArrayOutputStream get(int index) {
		ImageDataItem imageData = captureFileList.get(index);
		String strFilName = imageData.strFileName;
		FileInputStream in = null;
        ByteArrayOutputStream bytes = null;

        if( imageData.imageData != null )
        {
            try {
                bytes = new ByteArrayOutputStream();
                // A null strides argument lets YuvImage use its default row strides; quality 100
                // below means least compression.
                YuvImage im = new YuvImage(imageData.imageData, imageData.format, imageData.width, imageData.height, null);
                Rect rt = new Rect(0, 0, imageData.width, imageData.height);
                im.compressToJpeg(rt, 100, bytes);
            } catch( Exception e ) {
                e.printStackTrace();
            }
            // If encoding throws, the stream returned may hold partial or no data.
            return bytes;
        }

		File file = new File(strFilName);

		try {
			in = new FileInputStream(file);
			long len = file.length();
			// The buffer is sized from the file length at this moment and filled with a single
			// read call.
			byte[] bytesData = new byte[(int) len];
			in.read(bytesData);
			bytes = new ByteArrayOutputStream();
			bytes.write(bytesData, 0, bytesData.length);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Stays null when the file could not be opened, so callers must check for null.
		return bytes;
	}

	private boolean deleteFile(String fileName) {
		boolean res = false;
		File file = new File(fileName);
		if (file.exists()) {
			file.delete();
			// True means the file existed; the result of delete() itself is not checked.
			res = true;
		}
		return res;
	}


	private void setDirEmpty(String dirName) {
		File dir = new File(dirName);

		// listFiles gives null for a missing folder, but the loop below runs only when the folder
		// exists.
		File chlidFileList[] = dir.listFiles();

		if (dir.exists()) {
			for (File chlidFile : chlidFileList) {
				if (chlidFile.isDirectory()) {
					// Subfolders are emptied recursively, and each removes itself at the end of
					// its own call.
					setDirEmpty(chlidFile.getAbsolutePath());
				} else {
					chlidFile.delete();
				}
			}

			dir.delete();

		}
	}

	private String saveBitmapToJpegEx(byte[] data, int width, int height, final int imageFormat, String strBmpName ) {
		FileOutputStream out = null;
		String filename = strBmpName;

		try {
			out = new FileOutputStream(filename);
			out.write( data );
			out.flush();
		} catch(FileNotFoundException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			if(out != null) {
				try {
					out.close();
				} catch(IOException e) {
				}
			}
		}

		// The path is returned even when opening or writing failed.
		return filename;
	}

	private String saveBitmapToJpeg(byte[] data, int width, int height, final int imageFormat, String strBmpName ) {
		FileOutputStream out = null;
		String filename = mainfolder + "/" + strBmpName;

		try {
			YuvImage im = new YuvImage(data, imageFormat, width, height, null);
			File f = new File(filename);
			out = new FileOutputStream( f );
			Rect rt = new Rect(0, 0, width, height);
			// The whole frame is encoded by passing a rectangle from (0,0) to (width,height).
			im.compressToJpeg(rt, 100, out);

			out.flush();
		} catch(FileNotFoundException e) {
			e.printStackTrace();
			// A null name tells ToAdd not to list the entry or advance fileindex.
			filename = null;
		} catch(IOException e) {
			e.printStackTrace();
			filename = null;
		} finally {
			if(out != null) {
				try {
					out.close();
				} catch(IOException e) {
				}
			}
		}

		return filename;
	}

	private String saveBitmapToJpeg(byte[] bytes, String strBmpName) {
		FileOutputStream out = null;
		String filename = mainfolder + "/" + strBmpName;

		try {
			out = new FileOutputStream(filename);
			out.write(bytes);
			out.flush();
		} catch(FileNotFoundException e) {
			e.printStackTrace();
			// Returning null here keeps add from listing a file that was not written.
			filename = null;
		} catch(IOException e) {
			e.printStackTrace();
			filename = null;
		} finally {
			if(out != null) {
				try {
					out.close();
				} catch(IOException e) {

				}
			}
		}

		return filename;
	}

}
