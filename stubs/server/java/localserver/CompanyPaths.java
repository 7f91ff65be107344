// Local replacement of the app's backend (the real server cannot be had): the company profile (details,
// logo, licence, album, home page, QR code). Album pictures live in the table companyImages. The review
// of an uploaded licence is the service's: the company stays "3" (in review) here.
package localserver;

import com.google.gson.JsonArray;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.gson.JsonObject;
import localserver.Envelope.Fault;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import javax.imageio.ImageIO;

import static localserver.State.empty;
import static localserver.State.str;

final class CompanyPaths {

    private CompanyPaths() {
    }

    static void register(LocalServer s) {
        s.on("api/appcompany/user/getComInfo", CompanyPaths::getComInfo);
        s.on("api/appcompany/user/saveCompanyInfo", CompanyPaths::saveCompanyInfo);
        s.on("api/appcompany/user/uploadLogo", r -> upload(r, "logo"));
        s.on("api/appcompany/user/uploadLicenseCom", r -> upload(r, "license"));
        s.on("api/appcompany/user/uploadCompanyImgs", r -> upload(r, "album"));
        s.on("api/appcompany/user/delCompanyImg", CompanyPaths::delCompanyImg);
        s.on("api/appcompany/user/comHome", CompanyPaths::comHome);
        s.on("api/appcompany/user/getQrCode", CompanyPaths::getQrCode);
    }

    /** Query {companyId} -> CompanyInfo.result (own company only). */
    static Map<String, Object> getComInfo(Req r) {
        JsonObject c = own(r);
        JsonObject v = c.deepCopy();
        v.remove("eBeans");
        v.addProperty("natureName", str(r.st.find("natures", "id", str(c, "nature")), "name"));
        v.add("companyImages", images(r.st, str(c, "id")));
        for (String k : new String[]{"intruduce", "webSite", "houseNumber", "refuse", "licenseImgId", "licenseUrl"}) {
            if (!v.has(k)) v.addProperty(k, "");
        }
        return Envelope.ok(v);
    }

    /**
     * JSON {companyId, provinceCoding, cityCoding, countyCoding, area, address, houseNumber} plus edited name, shortName,
     * intruduce, webSite, video, nature, industry, scale. Name, nature, industry and scale are fixed once the licence is in
     * review or certified (SYS2210).
     */
    static Map<String, Object> saveCompanyInfo(Req r) {
        JsonObject c = HomePaths.company(r.st, r.requireUser());
        JsonObject b = r.json();
        if (!empty(str(b, "companyId")) && !str(b, "companyId").equals(str(c, "id"))) throw new Fault("SYS2214", "企业不存在");
        boolean locked = "1".equals(str(c, "status")) || "3".equals(str(c, "status"));
        for (String k : new String[]{"name", "nature", "industry", "scale"}) {
            if (locked && b.has(k) && !String.valueOf(str(b, k)).equals(str(c, k))) throw new Fault("SYS2210", "提交后不可修改");
        }
        if (b.has("name") && empty(str(b, "name"))) throw new Fault("SYS2001", "请填写企业名称");
        if (b.has("scale") && (JobPaths.num(b, "scale", 0) < 1 || JobPaths.num(b, "scale", 0) > 6)) throw new Fault("SYS2001", "企业规模错误");
        if (b.has("nature") && r.st.find("natures", "id", str(b, "nature")) == null) throw new Fault("SYS2001", "企业性质错误");
        if (b.has("industry") && r.st.find("industries", "id", str(b, "industry")) == null) throw new Fault("SYS2001", "所属行业错误");
        for (String k : new String[]{"name", "shortName", "intruduce", "webSite", "provinceCoding", "cityCoding", "countyCoding", "area", "address", "houseNumber", "video"}) {
            if (b.has(k) && !b.get(k).isJsonNull()) c.addProperty(k, str(b, k).trim());
        }
        for (String k : new String[]{"nature", "industry", "scale"}) {
            if (b.has(k) && !b.get(k).isJsonNull()) c.addProperty(k, (int) JobPaths.num(b, k, 0));
        }
        return Envelope.ok(null, "保存成功");
    }

    /** Multipart "file": the logo, the licence (the company goes to status "3", in review) or an album picture (nine at most). */
    static Map<String, Object> upload(Req r, String kind) {
        JsonObject c = HomePaths.company(r.st, r.requireUser());
        byte[] file = r.part("file");
        if (file == null || file.length == 0) throw new Fault("SYS2001", "请选择图片");
        if ("license".equals(kind) && "1".equals(str(c, "status"))) throw new Fault("SYS2211", "企业已认证，无需重复提交");
        if ("album".equals(kind) && images(r.st, str(c, "id")).size() >= 8) throw new Fault("SYS2212", "最多上传8张图片");
        String id = r.st.newId();
        String name = kind + "-" + str(c, "id") + "-" + id + ".png";
        r.st.files.put(name, file);
        String url = r.st.baseUrl + "files/" + name;
        if ("logo".equals(kind)) c.addProperty("logo", url);
        if ("license".equals(kind)) {
            c.addProperty("licenseImgId", id);
            c.addProperty("licenseUrl", url);
            c.addProperty("status", "3");
            c.addProperty("refuse", "");
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", id);
        f.addProperty("url", url);
        f.addProperty("realname", name);
        f.addProperty("fileType", "png");
        f.addProperty("fileSize", file.length);
        f.addProperty("bizType", kind);
        f.addProperty("bizId", str(c, "id"));
        f.addProperty("isDel", 0);
        f.addProperty("createDate", State.now());
        if ("album".equals(kind)) {
            JsonObject img = f.deepCopy();
            img.addProperty("companyId", str(c, "id"));
            r.st.table("companyImages").add(img);
        }
        return Envelope.ok(f, "上传成功");
    }

    /** Query {imgId}: removes a picture of the own album. */
    static Map<String, Object> delCompanyImg(Req r) {
        JsonObject c = HomePaths.company(r.st, r.requireUser());
        JsonObject img = r.st.find("companyImages", "id", r.need("imgId", "参数错误"));
        if (img == null || !str(c, "id").equals(str(img, "companyId"))) throw new Fault("SYS2213", "图片不存在");
        r.st.table("companyImages").remove(img);
        return Envelope.ok(null, "删除成功");
    }

    /** Query {companyId} -> ComHomeBean.result: the public page of any company. */
    static Map<String, Object> comHome(Req r) {
        JsonObject c = r.st.find("companies", "id", r.need("companyId", "参数错误"));
        if (c == null) throw new Fault("SYS2214", "企业不存在");
        JsonObject v = c.deepCopy();
        v.remove("eBeans");
        v.addProperty("indName", str(r.st.find("industries", "id", str(c, "industry")), "name"));
        v.addProperty("natureName", str(r.st.find("natures", "id", str(c, "nature")), "name"));
        v.addProperty("status", Integer.parseInt(str(c, "status")));
        v.add("companyImages", images(r.st, str(c, "id")));
        int listed = 0;
        for (JsonObject p : r.st.where("professions", "companyId", str(c, "id"))) if ("1".equals(str(p, "shelf"))) listed++;
        v.addProperty("positionNumber", listed);
        for (String k : new String[]{"intruduce", "webSite", "video", "evaluationScore"}) if (!v.has(k)) v.addProperty(k, "");
        return Envelope.ok(v);
    }

    /** QrCodeBean.result: the URL of the own company's QR picture, which encodes the link to its home page (made once). */
    static Map<String, Object> getQrCode(Req r) throws Exception {
        JsonObject c = HomePaths.company(r.st, r.requireUser());
        String name = "qrcode-company-" + str(c, "id") + ".png";
        if (!r.st.files.containsKey(name)) {
            String link = r.st.baseUrl + "api/appcompany/user/comHome?companyId=" + str(c, "id");
            BitMatrix m = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            r.st.files.put(name, out.toByteArray());
        }
        return Envelope.ok(r.st.baseUrl + "files/" + name);
    }

    private static JsonObject own(Req r) {
        JsonObject c = HomePaths.company(r.st, r.requireUser());
        String id = r.q("companyId");
        if (c == null || (!empty(id) && !id.equals(str(c, "id")))) throw new Fault("SYS2214", "企业不存在");
        return c;
    }

    static JsonArray images(State st, String companyId) {
        JsonArray out = new JsonArray();
        for (JsonObject i : st.where("companyImages", "companyId", companyId)) out.add(i);
        return out;
    }
}
