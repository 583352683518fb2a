package com.zenritec.anything.services;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

import com.zenritec.anything.data.Content;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.widget.UIImage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import cz.msebera.android.httpclient.Header;

/**
 * Keeps contents on the device: each content's zip is downloaded and unzipped into its own folder
 * (getStoredContentPath), which holds its index.html.
 */
public class ContentService
{
	protected Context m_context;
	protected AsyncHttpClient m_client;

	public ContentService(Context p_context, AsyncHttpClient p_client)
	{
		m_context = p_context;
		m_client = p_client;
	}

	/** The folder, ending with "/", that holds the content of p_url once stored. */
	public static String getStoredContentPath(Context p_context, String p_url)
	{
		// Hex of the URL's hashCode, e.g. 500 gives "1f4"; URLs with equal hashes share one
		// folder.
		return p_context.getFilesDir() + "/content/" + Integer.toHexString(p_url.hashCode()) + "/";
	}

	/** Succeeds once the content is stored: at once when it already is; offline it fails otherwise. */
	public void load(final Content p_content, boolean p_offline, final AsyncDataHandler p_handler)
	{
		// An index.html in the folder is the only test of whether a content is stored.
		if (contentZipExists(p_content))
		{
			p_handler.dispatchSuccessAndFinished(null);
			return;
		}
		if (p_offline)
		{
			p_handler.dispatchErrorAndFinished(new Exception("offline and not stored: " + p_content.contentURL));
			return;
		}

		// nanoTime in the name gives each download its own cache file.
		File zip = new File(m_context.getCacheDir(), "content_" + System.nanoTime() + ".zip");
		m_client.get(p_content.contentURL, new FileAsyncHttpResponseHandler(zip)
		{
			@Override
			public void onSuccess(int p_status, Header[] p_headers, File p_file)
			{
				unzip(p_file, p_content.contentURL, p_handler);
			}

			@Override
			public void onFailure(int p_status, Header[] p_headers, Throwable p_error, File p_file)
			{
				p_file.delete();
				p_handler.dispatchErrorAndFinished(p_error);
			}
		});
	}

	public void preload(Content p_content, AsyncDataHandler p_handler)
	{
		// Never offline, so a content that is not yet stored is always downloaded.
		load(p_content, false, p_handler);
	}

	public boolean contentZipExists(Content p_content)
	{
		// After a download, unzip renames only a fully unpacked folder into place, so an
		// index.html there marks a finished store.
		return new File(getStoredContentPath(m_context, p_content.contentURL) + "index.html").exists();
	}

	public void deleteStoredContent(Content p_content)
	{
		delete(new File(getStoredContentPath(m_context, p_content.contentURL)));
	}

	/** Downloads the image into UIImage's cache file, unless it is there already. */
	public void cacheBillboardImage(String p_url)
	{
		final File file = UIImage.getCacheFile(m_context, p_url);
		if (file.exists()) return;

		// downloaded beside it first, so the cache file is never seen half written
		m_client.get(p_url, new FileAsyncHttpResponseHandler(new File(file.getPath() + "_" + System.nanoTime()))
		{
			@Override
			public void onSuccess(int p_status, Header[] p_headers, File p_file)
			{
				p_file.renameTo(file);
			}

			@Override
			public void onFailure(int p_status, Header[] p_headers, Throwable p_error, File p_file)
			{
				p_file.delete();
			}
		});
	}

	/** Puts the intro shipped in the assets folder "intro" in place as the content of p_url. */
	public boolean moveIntro(String p_url)
	{
		try
		{
			// Copied straight into the stored folder, overwriting any files already there.
			copyAsset(m_context.getAssets(), "intro", new File(getStoredContentPath(m_context, p_url)));
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Unzips off the main thread into a fresh folder, renamed to the stored folder when complete,
	 * then tells p_handler on the main thread.
	 */
	protected void unzip(final File p_zip, final String p_url, final AsyncDataHandler p_handler)
	{
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				File folder = new File(getStoredContentPath(m_context, p_url));
				// A sibling of the stored folder, so the rename stays inside one parent directory.
				File temp = new File(folder.getParentFile(), "unzip_" + System.nanoTime());
				Throwable error = null;
				try (ZipInputStream in = new ZipInputStream(new FileInputStream(p_zip)))
				{
					for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry())
					{
						File file = new File(temp, entry.getName());
						if (entry.isDirectory()) file.mkdirs();
						else copy(in, file);
					}
					// another load of the same content may have stored it meanwhile
					if (!new File(folder, "index.html").exists())
					{
						// Drops any folder left without index.html, which would block the rename.
						delete(folder);
						if (!temp.renameTo(folder)) throw new IOException("cannot store " + p_url);
					}
				}
				catch (IOException e)
				{
					error = e;
				}
				// After a successful rename temp no longer exists, so this only clears leftovers.
				delete(temp);
				p_zip.delete();

				final Throwable result = error;
				mainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (result == null) p_handler.dispatchSuccessAndFinished(null);
						else p_handler.dispatchErrorAndFinished(result);
					}
				});
			}
		}).start();
	}

	protected static void copyAsset(AssetManager p_assets, String p_path, File p_dest) throws IOException
	{
		String[] names = p_assets.list(p_path);
		// AssetManager.list gives an empty array for a file, which ends the recursion.
		if (names.length == 0)
		{
			// a file (an empty or missing folder fails to open)
			InputStream in = p_assets.open(p_path);
			copy(in, p_dest);
			in.close();
			return;
		}
		for (String name : names) copyAsset(p_assets, p_path + "/" + name, new File(p_dest, name));
	}

	/** Writes the rest of p_in (left open) to p_file, making its folder. */
	protected static void copy(InputStream p_in, File p_file) throws IOException
	{
		p_file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(p_file);
		// read returns -1 at the end of the current zip entry, so unzip can call this once per
		// entry.
		byte[] buffer = new byte[8192];
		for (int count = p_in.read(buffer); count != -1; count = p_in.read(buffer)) out.write(buffer, 0, count);
		out.close();
	}

	protected static void delete(File p_file)
	{
		// listFiles is null for a file or a missing path; children are deleted before their
		// folder.
		File[] children = p_file.listFiles();
		if (children != null) for (File child : children) delete(child);
		p_file.delete();
	}
}
