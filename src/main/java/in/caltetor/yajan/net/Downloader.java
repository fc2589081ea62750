package in.caltetor.yajan.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public abstract class Downloader {
    WebUri uri;

    abstract public void onFileDownloaded(File f);

    public Downloader(WebUri x){
        this.uri=x;
    }

    public void startDownload(String downloadDirectory){
        downloadDirectory.split(".");
        String fn = uri.url.substring(uri.url.lastIndexOf("/") + 1);
        final WebUri u = uri;
        final Downloader downloader = Downloader.this;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    InputStream is = (InputStream) new URL(u.url).getContent();
                    File f = new File(u.ctx.getExternalCacheDir(),fn);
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
                        downloader.onFileDownloaded(f);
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
