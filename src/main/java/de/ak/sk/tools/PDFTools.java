package de.ak.sk.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a PDF on to the viewer app of the device.
 */
public class PDFTools {

    public static void openPDF(Context context, Uri pdfUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(pdfUri, "application/pdf");
        context.startActivity(intent);
    }

}
