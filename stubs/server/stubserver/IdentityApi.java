// Stand-in for the app's backend server: the identity check (身份认证) — a customer's identity state and stored
// data with the materials asked for (/customer/identityMessage), the photo upload (/customer/uploadImage, multipart
// "Filedata", posted without a token: the photo is stored into the served files and its relative path answered),
// and the submission (/customer/updateIdentityMessage), which checks the data and photos and puts it under review.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import static stubserver.State.str;

public class IdentityApi implements StandInServer.Api {

    /** Request keys of the three photos the check needs, with what to ask for when one is missing. */
    private static final String[][] PHOTOS = {{"driverLicenseImg", "请上传驾驶证照片"},
            {"idCardImg", "请上传手持身份证照片"}, {"identityCardUrl", "请上传身份证照片"}};

    @Override
    public void register(StandInServer s) {
        State st = s.state();
        s.handle("/customer/identityMessage", r -> {
            synchronized (st) {
                JsonObject c = State.byId(st.customers, String.valueOf(r.param("id")));
                if (c == null) {
                    return StandInServer.fail("70000", "用户不存在");
                }
                JsonObject data = new JsonObject();
                data.addProperty("name", str(c, "realName"));
                for (String key : new String[]{"auditStatus", "identityApprove", "gender", "idCardNo",
                        "driverLicenseImg", "idCardImg", "identityCardUrl"}) {
                    data.addProperty(key, str(c, key));
                }
                JsonArray materials = new JsonArray();
                for (JsonObject m : st.authMaterials) {
                    JsonObject item = m.deepCopy();
                    item.addProperty("imgUrl", str(c, "material" + str(m, "id")));
                    materials.add(item);
                }
                data.add("authMaterialList", materials);
                return StandInServer.ok(data);
            }
        });
        s.handleUnsigned("/customer/uploadImage", r -> {
            StandInServer.FilePart photo = r.files.stream().filter(f -> f.field().equals("Filedata")).findFirst().orElse(null);
            if (photo == null || photo.bytes().length == 0) {
                return StandInServer.fail("10001", "请选择图片");
            }
            byte[] b = photo.bytes();
            boolean jpeg = b.length > 2 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8;
            boolean png = b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
            if (!jpeg && !png) {
                return StandInServer.fail("10001", "图片格式不正确");
            }
            synchronized (st) {
                if (b.length > st.uploadRules.get("maxBytes").getAsLong()) {
                    return StandInServer.fail("10001", "图片过大，请重新拍摄");
                }
                String name = "upload_" + st.files.size() + (jpeg ? ".jpg" : ".png");
                st.files.put(name, b);
                JsonObject data = new JsonObject();
                data.addProperty("relativePath", "files/" + name);
                return StandInServer.ok(data);
            }
        });
        s.handle("/customer/updateIdentityMessage", r -> {
            synchronized (st) {
                JsonObject c = State.byId(st.customers, String.valueOf(r.param("id")));
                if (c == null) {
                    return StandInServer.fail("70000", "用户不存在");
                }
                String approve = str(c, "identityApprove");
                if (approve.equals("1") || approve.equals("3")) {
                    return StandInServer.fail("10001", approve.equals("1") ? "您已通过认证" : "认证审核中，请勿重复提交");
                }
                if (r.param("name") == null || r.param("name").isBlank()) {
                    return StandInServer.fail("10001", "请输入真实姓名");
                }
                if (r.param("idCardNo") == null || !r.param("idCardNo").matches("\\d{15}|\\d{17}[\\dXx]")) {
                    return StandInServer.fail("10001", "身份证号码不正确");
                }
                if (!"0".equals(r.param("gender")) && !"1".equals(r.param("gender")) && !"2".equals(r.param("gender"))) {
                    return StandInServer.fail("10001", "性别不正确");
                }
                for (String[] photo : PHOTOS) {
                    if (!stored(st, r.param(photo[0]))) {
                        return StandInServer.fail("10001", photo[1]);
                    }
                }
                for (String key : new String[]{"certifiedMaterialOneUrl", "certifiedMaterialTwoUrl"}) {
                    if (r.param(key) != null && !stored(st, r.param(key))) {
                        return StandInServer.fail("10001", "材料照片不存在，请重新上传");
                    }
                }
                c.addProperty("realName", r.param("name"));
                for (String key : new String[]{"gender", "idCardNo", "driverLicenseImg", "idCardImg", "identityCardUrl"}) {
                    c.addProperty(key, r.param(key));
                }
                c.addProperty("material" + r.param("certifiedMaterialOneId"), r.param("certifiedMaterialOneUrl"));
                c.addProperty("material" + r.param("certifiedMaterialTwoId"), r.param("certifiedMaterialTwoUrl"));
                c.addProperty("identityApprove", "3");
                c.addProperty("auditStatus", "");
                return StandInServer.ok(JsonNull.INSTANCE);
            }
        });
    }

    /** Whether a relative path ("files/x.jpg") names a stored file. */
    private static boolean stored(State st, String path) {
        return path != null && path.startsWith("files/") && st.files.containsKey(path.substring("files/".length()));
    }
}
