/*
 * Turns text into a QR bit matrix. a() checks the request and reads the error-correction level and
 * margin hints. It passes the contents to the encoder e.d.e.n.c.c_2.n, and b() draws that
 * encoder's module matrix into an output b sized at least as large as requested.
 */
package e.d.e.n;

import e.d.e.c_2;
import e.d.e.g;
import e.d.e.h;
import e.d.e.j.b;
import e.d.e.n.c.f_2;

import java.util.Map;

public final class a implements g {

    // Scales the module matrix up to the requested size and centres it inside the margin.
    private static b b(f_2 code, int width, int height, int margin) {
        // The encoded code must supply a matrix; a null one ends in IllegalStateException.
        e.d.e.n.c.b matrix = code.a();
        if (matrix != null) {
            int matrixWidth = matrix.e();
            int matrixHeight = matrix.d();
            // The margin is applied on both sides, so the padded size adds twice the margin.
            int doubleMargin = margin << 1;
            int paddedWidth = matrixWidth + doubleMargin;
            int paddedHeight = doubleMargin + matrixHeight;
            // The output is never smaller than the matrix plus its margins, even when a width or
            // height of 0 is requested.
            int outputWidth = Math.max(width, paddedWidth);
            int outputHeight = Math.max(height, paddedHeight);
            // Example: a 21x21 matrix with margin 4 pads to 29; a 200x100 request gives scale
            // min(200/29=6, 100/29=3) = 3, a left offset of (200-63)/2 = 68 and a top offset of
            // (100-63)/2 = 18.
            int scale = Math.min(outputWidth / paddedWidth, outputHeight / paddedHeight);
            int leftOffset = (outputWidth - (matrixWidth * scale)) / 2;
            int topOffset = (outputHeight - (matrixHeight * scale)) / 2;
            b output = new b(outputWidth, outputHeight);
            int row = 0;
            int outputY = topOffset;
            while (row < matrixHeight) {
                int outputX = leftOffset;
                int column = 0;
                while (column < matrixWidth) {
                    // Only cells equal to 1 are drawn, each as a block handed to h with scale as
                    // both sizes.
                    if (matrix.b(column, row) == 1) {
                        output.h(outputX, outputY, scale, scale);
                    }
                    column++;
                    outputX += scale;
                }
                row++;
                outputY += scale;
            }
            return output;
        }
        throw new IllegalStateException();
    }

    /**
     * Checks run in order: empty contents, then format, then negative dimensions.
     */
    @Override
    public b a(String contents, e.d.e.a format, int width, int height, Map<c_2, ?> hints) throws h {
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        } else if (format != e.d.e.a.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        } else if (width >= 0 && height >= 0) {
            // Without hints, level L and a margin of 4 are used.
            e.d.e.n.b.a level = e.d.e.n.b.a.L;
            int margin = 4;
            if (hints != null) {
                c_2 errorCorrectionKey = c_2.ERROR_CORRECTION;
                if (hints.containsKey(errorCorrectionKey)) {
                    // valueOf on toString accepts either the enum itself or its name; an unknown
                    // name throws IllegalArgumentException.
                    level = e.d.e.n.b.a.valueOf(hints.get(errorCorrectionKey).toString());
                }
                c_2 marginKey = c_2.MARGIN;
                if (hints.containsKey(marginKey)) {
                    // A non-numeric margin hint throws NumberFormatException.
                    margin = Integer.parseInt(hints.get(marginKey).toString());
                }
            }
            return b(e.d.e.n.c.c_2.n(contents, level, hints), width, height, margin);
        } else {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' + height);
        }
    }
}
