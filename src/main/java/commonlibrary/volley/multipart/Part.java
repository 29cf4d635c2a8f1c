/*
 * Contract for one multipart body piece that writes itself and reports its length per Boundary.
 */
package commonlibrary.volley.multipart;

import java.io.IOException;
import java.io.OutputStream;

public interface Part {


   
    public void writeTo(OutputStream out, Boundary boundary) throws IOException;


  
    public long getContentLength(final Boundary boundary);
}
