package com.sap.sce.user;

import com.sap.sce.engine.cfg.cfg_imp;
import com.sap.sce.front.base.Config;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import org.w3c.dom.Document;

public class get_dump extends user_command
{
	// the values for the type attribute
    private static String DDB = "ddb";
    private static String TMS = "tms";
    private static String PMS = "pms";
    
    /**
     * @param request byte array, content = xml whose root element has the attribute
     * type="ddb|tms|pms" selecting the dump to write
     * @param config the config object
     * @return byte array, content = the selected dump, UTF-8 encoded
     */
    public byte[] doCommand(Config config, byte[] request)
    {
        // parseDocument returns null on a parse failure, and the next line then throws a
        // NullPointerException. A missing type attribute gives "", which matches no branch.
        Document doc = parseDocument(request);
        String type = doc.getDocumentElement().getAttribute("type");
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        OutputStreamWriter opsw = null;
        // If UTF-8 is unavailable, the writer falls back to the platform default charset, so the
        // output may not be UTF-8.
        try {
            opsw = new OutputStreamWriter(baos, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            opsw = new OutputStreamWriter(baos);
        }
        
        // With a null config or an unknown type, the result is an empty array.
        if(config != null)
        {
            PrintWriter pw = new PrintWriter(opsw);
            if(type.equalsIgnoreCase(DDB))
            {
                // all the config data are written to the stream
                ((cfg_imp)config.getSceConfig()).cfg_get_ddb().ddb_dump(pw, true);
            }
            else if(type.equalsIgnoreCase(TMS))
            {
                // all the tms data are written to the stream
                ((cfg_imp)config.getSceConfig()).cfg_get_ddb().ddb_get_tms().tms_dump("TMS dump", pw);
            }
            else if(type.equalsIgnoreCase(PMS))
            {
                // all the pms data are written to the stream
                ((cfg_imp)config.getSceConfig()).cfg_get_ddb().ddb_get_pms().pms_dump("PMS dump", pw);
            }
            // The flush is needed because baos is read before the writer is closed. Without it,
            // buffered text would be lost.
            pw.flush();
        }
        return baos.toByteArray();
    }

}
