/*
 * Fetches the resource at a WebUri's url on a new thread and copies it in 4 KB chunks into the
 * app's external cache directory. The file is named after the url's last path segment. When the
 * copy succeeds, it calls the subclass's onFileDownloaded with the file, on that worker thread.
 */
package in.caltetor.yajan.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public abstract class Downloader {
    WebUri uri;

    abstract public void onFileDownloaded(File f);

    public Downloader(WebUri uri){
        this.uri=uri;
    }

    public void startDownload(String downloadDirectory){
        // Example: a url ending in /files/a.mp3 gives a.mp3; a url with no slash gives the whole
        // url, since lastIndexOf returns -1 and -1 + 1 = 0.
        String fn = uri.url.substring(uri.url.lastIndexOf("/") + 1);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    InputStream is = (InputStream) new URL(uri.url).getContent();
                    File f = new File(uri.ctx.getExternalCacheDir(),fn);
                    // A file already cached under that name is removed, so each download replaces
                    // it.
                    if(f.exists()){
                        f.delete();
                    }

                    try{
                        OutputStream output = new FileOutputStream(f);
                        try {
                            byte[] buffer = new byte[4 * 1024];
                            int read;
                            while((read = is.read(buffer)) != -1) {
                                output.write(buffer, 0, read);
                            }
                            output.flush();
                        } finally {
                            output.close();
                            is.close();
                        }
                        // Reached only after the copy and the closes succeed; any exception is
                        // printed and the callback is skipped.
                        onFileDownloaded(f);
                    }catch (Exception e){
                        e.printStackTrace();
                        is.close();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }

}
