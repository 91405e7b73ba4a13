/*
 * Generates the hero recognition files in one run: a hand-encoded ONNX model, the class list with
 * one reference vector per hero, and solid-shape placeholder art. main writes the model first and
 * then reads hero ids and names. It fetches each icon from the stub backend over HTTP and turns it
 * into a vector with prepare and then embed. Last, it writes the JSON and the images. model()
 * assembles its bytes with the nested Proto writer, one Proto per ONNX message. embed repeats the
 * model's arithmetic in plain Java, so filling hero_db needs no ONNX runtime.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import stubs.backend.StubBackend;

/**
 * Writes the recognition assets the app reads from assets/model_output (HeroRoleClassifier):
 * <ul>
 * <li>embedding_model.onnx: a small real ONNX model with the input and output HeroRoleClassifier
 * uses (input [1,3,224,224] float, output [1,192] float). It average-pools the image into an 8x8
 * grid per channel, subtracts each channel's mean and flattens, so identical pictures give
 * identical vectors, a flat picture gives a zero vector and different shapes or colours differ.
 * The protobuf is written by hand below (no ONNX tooling needed).</li>
 * <li>classes.json and hero_db.json for the stub backend's invented heroes
 * (stubs/host/stubs/backend/heroes.json): hero_db holds the vector of each hero's icon as the stub
 * backend serves it (/icons/&lt;id&gt;.png), computed the way the app prepares a portrait (alpha on
 * grey, contrast stretch, 224 scale, ImageNet mean/std).</li>
 * <li>placeholder art, one solid shape each: ban_unknown.png (empty ban cell), the lane-role
 * icon templates small_icon_&lt;role&gt;.png and the role placeholder portraits
 * (gold(1).png ... exp(1).png) that HeroRegistry maps to its special ids.</li>
 * </ul>
 * Run from the project root after {@code mvn test-compile} (the stub backend is compiled with the
 * tests):
 * {@code java -cp target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.11.0/gson-2.11.0.jar
 * tools/RecognitionAssets.java [heroes.json] [out dir]}.
 */
public final class RecognitionAssets {
    static final int SIZE = 224;
    static final int GRID = 8;
    /**
     * 224 / 8 = 28, so every grid cell averages a 28 by 28 block of 784 pixels and the pooled map
     * is exactly 8 by 8, with nothing left over at the edges; model() uses CELL as both kernel and
     * stride.
     */
    static final int CELL = SIZE / GRID;
    static final float[] MEAN = {0.485f, 0.456f, 0.406f};
    static final float[] STD = {0.229f, 0.224f, 0.225f};

    public static void main(String[] args) throws IOException {
        Path heroesJson = Path.of(args.length > 0 ? args[0] : "stubs/host/stubs/backend/heroes.json");
        Path out = Path.of(args.length > 1 ? args[1] : "src/main/assets/model_output");
        Files.createDirectories(out);
        Files.write(out.resolve("embedding_model.onnx"), model());

        List<String> names = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        // A regex reads the id and name pairs instead of a JSON parser: a hero matches only when
        // "name" directly follows "id" and a comma. Both lists keep the file's order, and that
        // order fixes each hero's position in classes.json and hero_db.json alike.
        Matcher m = Pattern.compile("\"id\":\\s*(\\d+),\\s*\"name\":\\s*\"([^\"]+)\"").matcher(Files.readString(heroesJson));
        while (m.find()) {
            ids.add(Integer.parseInt(m.group(1)));
            names.add(m.group(2));
        }

        StringBuilder classes = new StringBuilder("{\"classes\": [");
        StringBuilder db = new StringBuilder("{\n");
        // The icon URLs use backend.port() rather than the 0 passed here, and the finally stops
        // the backend even when a fetch or decode throws.
        StubBackend backend = StubBackend.start(0);
        try {
            for (int i = 0; i < names.size(); i++) {
                classes.append(i == 0 ? "" : ", ").append('"').append(names.get(i)).append('"');
                BufferedImage icon = ImageIO.read(new URL("http://127.0.0.1:" + backend.port() + "/icons/" + ids.get(i) + ".png"));
                float[] v = embed(prepare(icon));
                db.append("  \"").append(names.get(i)).append("\": [[");
                for (int k = 0; k < v.length; k++) db.append(k == 0 ? "" : ",").append(String.format(Locale.ROOT, "%.5f", v[k]));
                // Each hero maps to a list holding one vector, hence the double brackets; the
                // comma is left off after the last hero so the object stays valid JSON.
                db.append("]]").append(i + 1 < names.size() ? ",\n" : "\n");
            }
        } finally {
            backend.stop();
        }
        // Role pseudo-classes the classifier never lets compete (HeroRoleClassifier.skipRoles).
        classes.append(", \"exp\", \"gold\", \"jungle\", \"mid\", \"roum\", \"unknown\"]}\n");
        db.append("}\n");
        Files.writeString(out.resolve("classes.json"), classes);
        Files.writeString(out.resolve("hero_db.json"), db);

        // Empty ban cell: a grey plus on a dark tile.
        BufferedImage ban = canvas(96, new Color(40, 40, 46));
        Graphics2D g = pen(ban, new Color(150, 150, 160));
        g.fillRect(40, 14, 16, 68);
        g.fillRect(14, 40, 68, 16);
        png(out.resolve("ban_unknown.png"), ban);

        // Lane-role icons, matched as 49x49 luma templates: light shapes on a dark tile.
        String[] roles = {"exp", "gold", "jungle", "mid", "roam"};
        Color[] roleColors = {new Color(235, 120, 70), new Color(240, 200, 60), new Color(110, 210, 90),
                new Color(120, 170, 250), new Color(230, 230, 230)};
        for (int r = 0; r < roles.length; r++) {
            BufferedImage icon = canvas(49, new Color(20, 20, 24));
            g = pen(icon, roleColors[r]);
            switch (r) {
                case 0 -> g.fillRect(20, 5, 9, 39);
                case 1 -> g.fillOval(9, 9, 31, 31);
                case 2 -> g.fillPolygon(new Polygon(new int[]{24, 44, 4}, new int[]{5, 43, 43}, 3));
                case 3 -> g.fillRect(5, 20, 39, 9);
                default -> {
                    g.setStroke(new BasicStroke(7));
                    g.drawLine(9, 9, 40, 40);
                    g.drawLine(40, 9, 9, 40);
                }
            }
            png(out.resolve("small_icon_" + roles[r] + ".png"), icon);
        }

        // Role placeholders shown in a pick slot before a hero is chosen (HeroRegistry special ids).
        String[] placeholders = {"gold(1)", "jungle(1)", "middle(1)", "roam(1)", "exp(1)"};
        Color[] placeholderColors = {new Color(200, 160, 30), new Color(40, 140, 60), new Color(130, 60, 170),
                new Color(30, 150, 160), new Color(190, 70, 40)};
        for (int p = 0; p < placeholders.length; p++) {
            BufferedImage icon = canvas(128, new Color(60, 60, 66));
            g = pen(icon, placeholderColors[p]);
            switch (p) {
                case 0 -> g.fillPolygon(regular(5, 52));
                case 1 -> g.fillPolygon(regular(6, 52));
                case 2 -> g.fillOval(8, 34, 112, 60);
                case 3 -> g.fillOval(34, 8, 60, 112);
                default -> g.fillRect(10, 40, 108, 48);
            }
            png(out.resolve(placeholders[p] + ".png"), icon);
        }
    }

    // ------------------------------------------------------------------ ONNX model

    static byte[] model() {
        // GraphProto fields: 1 node, 2 name, 11 input, 12 output; the nodes are listed in the
        // order ONNX requires, each using only tensors made before it. Worked shapes:
        // [1,3,224,224] pooled by 28 with stride 28 gives [1,3,8,8]. ReduceMean over axes 2 and 3
        // with keepdims gives [1,3,1,1], and Sub broadcasts that back to [1,3,8,8]. Flatten at
        // axis 1 then gives the declared [1,192]. Opset 13's ReduceMean takes axes as an
        // attribute, as here; later opsets take it as an input.
        Proto graph = new Proto()
                .msg(1, node("AveragePool", new String[]{"input"}, "pooled",
                        ints("kernel_shape", CELL, CELL), ints("strides", CELL, CELL)))
                .msg(1, node("ReduceMean", new String[]{"pooled"}, "channel_mean",
                        ints("axes", 2, 3), intAttr("keepdims", 1)))
                .msg(1, node("Sub", new String[]{"pooled", "channel_mean"}, "centred"))
                .msg(1, node("Flatten", new String[]{"centred"}, "embedding", intAttr("axis", 1)))
                .str(2, "hero_embedding")
                .msg(11, valueInfo("input", 1, 3, SIZE, SIZE))
                .msg(12, valueInfo("embedding", 1, 3 * GRID * GRID));
        // ModelProto fields: 1 ir_version, 2 producer_name, 7 graph, 8 opset_import. In
        // opset_import, field 1 is the domain, where empty means the default operator set, and
        // field 2 is the version.
        return new Proto()
                .num(1, 8) // ir_version
                .str(2, "tools/RecognitionAssets.java")
                .msg(7, graph)
                .msg(8, new Proto().str(1, "").num(2, 13)) // opset ai.onnx 13
                .bytes();
    }

    /**
     * NodeProto fields: 1 input, repeated once per name in order, so Sub computes pooled minus
     * channel_mean; then 2 output, 3 name, 4 op_type and 5 attribute. The node name is derived
     * from the output, which is unique per node here.
     */
    static Proto node(String op, String[] inputs, String output, Proto... attributes) {
        Proto n = new Proto();
        for (String in : inputs) n.str(1, in);
        n.str(2, output).str(3, output + "_node").str(4, op);
        for (Proto a : attributes) n.msg(5, a);
        return n;
    }

    /**
     * AttributeProto fields: 1 name, 8 ints, 20 type. Each value is written as its own field 8
     * entry, the unpacked form that protobuf parsers accept for a repeated integer field.
     */
    static Proto ints(String name, long... values) {
        Proto a = new Proto().str(1, name);
        for (long v : values) a.num(8, v);
        return a.num(20, 7); // AttributeType INTS
    }

    static Proto intAttr(String name, long value) {
        return new Proto().str(1, name).num(3, value).num(20, 2); // AttributeType INT
    }

    /**
     * The messages nest ValueInfoProto (1 name, 2 type), then TypeProto (1 tensor_type), then the
     * tensor type (1 elem_type, 2 shape). Each dim becomes one field 1 entry of the shape holding
     * dim_value, so valueInfo("input", 1, 3, 224, 224) writes four dims.
     */
    static Proto valueInfo(String name, long... dims) {
        Proto shape = new Proto();
        for (long d : dims) shape.msg(1, new Proto().num(1, d));
        Proto tensor = new Proto().num(1, 1).msg(2, shape); // elem_type FLOAT
        return new Proto().str(1, name).msg(2, new Proto().msg(1, tensor));
    }

    /** Minimal protobuf writer: varint and length-delimited fields only. */
    static final class Proto {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Proto num(int field, long value) {
            // The tag is the field number shifted left by 3 with wire type 0 (varint); field 20
            // gives tag 160, written as the two bytes 0xA0 0x01.
            varint((long) field << 3);
            varint(value);
            return this;
        }

        Proto str(int field, String value) {
            return raw(field, value.getBytes(StandardCharsets.UTF_8));
        }

        /**
         * The child's bytes are copied at this moment, so a child must be complete before it is
         * added; anything added to it afterwards never reaches the parent.
         */
        Proto msg(int field, Proto value) {
            return raw(field, value.bytes());
        }

        Proto raw(int field, byte[] value) {
            varint((long) field << 3 | 2);
            varint(value.length);
            out.writeBytes(value);
            return this;
        }

        /**
         * Emits seven bits at a time, lowest first, with the high bit set on every byte but the
         * last: 300 becomes 0xAC 0x02. The unsigned shift lets a negative value finish after ten
         * bytes.
         */
        void varint(long v) {
            while ((v & ~0x7FL) != 0) {
                out.write((int) (v & 0x7F) | 0x80);
                v >>>= 7;
            }
            out.write((int) v);
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }

    // ------------------------------------------------------------------ hero_db vectors

    /** As HeroRoleClassifier.buildSample: alpha onto mid-grey, 98th-percentile stretch, 224 scale. */
    static BufferedImage prepare(BufferedImage icon) {
        int w = icon.getWidth(), h = icon.getHeight();
        int[] px = icon.getRGB(0, 0, w, h, null, 0, w);
        int[] hist = new int[256];
        for (int i = 0; i < px.length; i++) {
            int p = px[i], a = p >>> 24;
            // Pixels with alpha 250 or more keep their colour unblended, and the rest are blended
            // onto grey 128. For alpha 128 the grey share is 127 * 128 / 255 = 63, so a channel of
            // 200 becomes 200 * 128 / 255 + 63 = 163; alpha 0 gives plain 128.
            if (a < 250) {
                int bg = (255 - a) * 128 / 255;
                px[i] = 0xFF000000 | ((p >> 16 & 0xff) * a / 255 + bg) << 16
                        | ((p >> 8 & 0xff) * a / 255 + bg) << 8 | ((p & 0xff) * a / 255 + bg);
            }
            hist[luma(px[i])]++;
        }
        // This finds the lowest luma level at or below which 98% of pixels fall: the loop adds
        // each level's count and stops once the running sum reaches target. For 10,000 pixels the
        // target is 9,800.
        int target = (int) (px.length * 0.98), max = 0, sum = 0;
        while (max < 256 && (sum += hist[max]) < target) max++;
        // Images whose 98% level is under 15 are left unstretched. Otherwise scale = 255 / level:
        // at level 200 it is 1.275, so a channel of 180 becomes 229 and one of 220 is capped at
        // 255.
        if (max >= 15) {
            float scale = 255f / Math.min(max, 255);
            for (int i = 0; i < px.length; i++) {
                int p = px[i];
                px[i] = 0xFF000000 | Math.min(255, (int) ((p >> 16 & 0xff) * scale)) << 16
                        | Math.min(255, (int) ((p >> 8 & 0xff) * scale)) << 8 | Math.min(255, (int) ((p & 0xff) * scale));
            }
        }
        BufferedImage flat = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        flat.setRGB(0, 0, w, h, px, 0, w);
        BufferedImage scaled = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(flat, 0, 0, SIZE, SIZE, null);
        g.dispose();
        return scaled;
    }

    static int luma(int p) {
        // These are integer BT.601 weights scaled by 1000. They sum to 1000, so white gives
        // exactly 255 and the result always fits hist's 256 slots.
        return ((p >> 16 & 0xff) * 299 + (p >> 8 & 0xff) * 587 + (p & 0xff) * 114) / 1000;
    }

    /** The model's arithmetic on a 224x224 picture, then the app's L2 normalisation. */
    static float[] embed(BufferedImage img) {
        // Entries run channel by channel, 64 per channel, with cells in row-major order (cell =
        // row * 8 + column), the same order Flatten gives the model's [1,3,8,8] output.
        float[] v = new float[3 * GRID * GRID];
        for (int c = 0; c < 3; c++) {
            float mean = 0;
            for (int cell = 0; cell < GRID * GRID; cell++) {
                int cx = cell % GRID * CELL, cy = cell / GRID * CELL;
                float s = 0;
                for (int y = cy; y < cy + CELL; y++)
                    for (int x = cx; x < cx + CELL; x++)
                        s += ((img.getRGB(x, y) >> (16 - 8 * c) & 0xff) / 255f - MEAN[c]) / STD[c];
                v[c * GRID * GRID + cell] = s / (CELL * CELL);
                mean += v[c * GRID * GRID + cell];
            }
            // Subtracting the channel's mean over its 64 cells does what the model's ReduceMean
            // and Sub do; a flat picture therefore gives 0 in every cell.
            mean /= GRID * GRID;
            for (int cell = 0; cell < GRID * GRID; cell++) v[c * GRID * GRID + cell] -= mean;
        }
        double norm = 0;
        for (float f : v) norm += f * f;
        norm = Math.sqrt(norm);
        // A vector with norm below 1e-9, such as the all-zero one of a flat picture, is left as it
        // is rather than divided by zero.
        if (norm >= 1e-9) for (int i = 0; i < v.length; i++) v[i] /= (float) norm;
        return v;
    }

    // ------------------------------------------------------------------ placeholder art

    static BufferedImage canvas(int size, Color background) {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, size, size);
        g.dispose();
        return img;
    }

    static Graphics2D pen(BufferedImage img, Color color) {
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(color);
        return g;
    }

    static Polygon regular(int sides, int radius) {
        Polygon p = new Polygon();
        for (int i = 0; i < sides; i++) {
            // Starting at -π/2 puts the first vertex straight up, and the centre 64 fits the 128
            // canvas the placeholders use. With radius 52 the first vertex is (64, 12).
            double a = -Math.PI / 2 + 2 * Math.PI * i / sides;
            p.addPoint(64 + (int) Math.round(radius * Math.cos(a)), 64 + (int) Math.round(radius * Math.sin(a)));
        }
        return p;
    }

    static void png(Path file, BufferedImage img) throws IOException {
        ImageIO.write(img, "png", file.toFile());
    }
}
