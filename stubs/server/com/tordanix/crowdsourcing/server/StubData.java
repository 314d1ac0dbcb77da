/*
 * Stand-in for the app's backend: the data the stand-in server keeps in memory (seeded from
 * stubs/server/seed.json) and the work each Api call does on it. Lists, details, counts and pages
 * are computed from what is held; what the app posts is stored. StubServer does the HTTP side.
 */
package com.tordanix.crowdsourcing.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.tordanix.crowdsourcing.server.StubServer.Reply;
import com.tordanix.crowdsourcing.server.StubServer.Req;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * The stand-in backend's data and actions; callers hold its lock while calling {@link #handle}.
 */
final class StubData {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] TABLES = {"users", "serviceProviders", "tasks", "userTasks", "favorites",
            "banks", "feedbacks", "issues", "contracts", "banners", "articles", "articleTypes", "userArticles",
            "notices", "noticeReads", "enterprises", "reportForms", "reports", "taskForms", "taskReports",
            "numberRecords", "workRecords", "workReports", "activityReports", "visitLogs", "signs",
            "workSummaries", "databank", "medicines", "places", "images"};

    private final JsonObject seed;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private long nextId = 100000;

    /** An uploaded or generated file. */
    private static final class StoredFile {
        final byte[] bytes;
        final String type;

        StoredFile(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    StubData(String seedJson) {
        seed = JsonParser.parseString(seedJson).getAsJsonObject();
        for (String name : TABLES) {
            List<JsonObject> rows = new ArrayList<>();
            JsonElement element = seed.get(name);
            if (element != null && element.isJsonArray()) {
                for (JsonElement row : element.getAsJsonArray()) {
                    rows.add(row.getAsJsonObject().deepCopy());
                }
            }
            tables.put(name, rows);
        }
        for (JsonObject image : t("images")) {
            files.put(s(image, "fileId"), new StoredFile(StubServer.picture(i(image, "width", 600),
                    i(image, "height", 300), s(image, "color", "#3F7FFF"), s(image, "text", "")), "image/png"));
        }
    }

    // ---------------------------------------------------------------- routing

    Reply handle(Req r) {
        String route = r.controller + "/" + r.action;
        switch (route) {
            // account
            case "User/Login": return login(r);
            case "User/PushRegister": return pushRegister(r);
            case "User/UpdatePersonalInfo": return updatePersonalInfo(r);
            case "User/Authentication": return authentication(r);
            case "User/GetUser":
            case "User/GetPersonalInfo": return withUser(r, u -> Reply.ok(userJson(u, r)));
            case "User/CheckMyInfo": return checkMyInfo(r);
            case "User/Logout": return logout(r);
            case "User/DeleteAccount": return deleteAccount(r);
            // mine
            case "Bank/GetList": return withUser(r, u -> Reply.ok(array(where("banks", "userId", id(u)), this::bankJson)));
            case "Bank/UpdateUserBank": return withUser(r, u -> {
                u.addProperty("bank", r.p("bank"));
                u.addProperty("bankNo", r.p("bankNo"));
                return Reply.ok(null);
            });
            case "Bank/Edit": return editBank(r);
            case "Feedback/Add": return feedback(r);
            case "Issue/GetList": return issues(r);
            case "Task/GetFavoriteList": return favoriteTasks(r);
            case "Contract/GetUserSignInfo": return withUser(r, u -> Reply.ok(yzhJson(u, r)));
            case "Contract/GetList": return withUser(r, u -> Reply.ok(array(sorted(where("contracts", "userId", id(u)),
                    "createTime", true), c -> contractJson(c, r))));
            case "Contract/View": return contractPage(r, false);
            case "Contract/Sign": return contractPage(r, true);
            case "Contract/YzhSign": return yzhSignPage(r);
            // tasks
            case "Task/GetList": return taskList(r);
            case "Task/GetTaskType": return Reply.ok(seed.get("taskTypes"));
            case "Task/GetRecruitType": return Reply.ok(seed.get("recruitTypes"));
            case "Task/GetDetail": return taskDetail(r);
            case "Task/AddFavorite": return favorite(r, true);
            case "Task/RemoveFavorite": return favorite(r, false);
            case "Task/SignUp": return signUp(r);
            case "Task/GetWxQrCode": return qrCode(r);
            case "UserTask/GetCount": return userTaskCount(r);
            case "UserTask/GetList": return userTaskList(r);
            case "UserTask/GetDetail": return userTaskDetail(r);
            case "UserTask/CancelSign": return changeUserTask(r, "cancel");
            case "UserTask/Finish": return changeUserTask(r, "finish");
            case "UserTask/Remove": return changeUserTask(r, "remove");
            case "UserTask/GetUnReadCount": return unreadCount(r);
            case "TaskReport/GetFormList": return taskFormList(r);
            case "TaskReport/GetFormDetail": return taskFormDetail(r);
            case "TaskReport/GetHistory": return taskReportHistory(r, true);
            case "TaskReport/GetUserTaskHistory": return taskReportHistory(r, false);
            case "TaskReport/GetHistoryDetail": return historyDetail(r, "taskReports", "taskForms", "formDetail");
            case "TaskReport/Save": return saveTaskReport(r);
            // reports
            case "Report/GetEnterpriseList": return enterprises(r);
            case "Report/GetFormList": return Reply.ok(array(where("reportForms", "enterpriseId",
                    nz(r.p("enterpriseId"))), f -> nameJson(f, "name")));
            case "Report/GetFormDetail": return reportFormDetail(r);
            case "Report/GetHistory": return reportHistory(r);
            case "Report/GetHistoryDetail": return historyDetail(r, "reports", "reportForms", "formSettingDetail");
            case "Report/Save": return saveReport(r);
            case "WorkReport/Add": return addWorkReport(r);
            case "WorkReport/GetDailyList": return workReports(r, 0);
            case "WorkReport/GetWeeklyList": return workReports(r, 1);
            case "WorkReport/GetMonthlyList": return workReports(r, 2);
            case "WorkRecord/GetList": return withUser(r, u -> Reply.ok(page(sorted(where("workRecords", "userId",
                    id(u)), "goWorkTime", true), r, w -> w)));
            case "WorkRecord/Add": return saveWorkRecord(r, false);
            case "WorkRecord/Update": return saveWorkRecord(r, true);
            case "WorkRecord/Remove": return removeOwn(r, "workRecords", r.p("id"));
            case "NumberRecord/GetList": return numberRecords(r);
            case "NumberRecord/Add": return saveNumberRecord(r, false);
            case "NumberRecord/Update": return saveNumberRecord(r, true);
            case "NumberRecord/Remove": return removeOwn(r, "numberRecords", r.p("id"));
            case "ActivityReport/Add": return addActivityReport(r);
            case "ActivityReport/GetList": return withUser(r, u -> Reply.ok(page(sorted(where("activityReports",
                    "userId", id(u)), "createTime", true), r, a -> a)));
            case "VisitLog/Add": return addVisitLog(r);
            // sign-in and location
            case "Sign/MobileSign": return mobileSign(r);
            case "Sign/GetMonthSignNumber": return withUser(r, u -> {
                String month = now().substring(0, 7);
                JsonObject data = new JsonObject();
                data.addProperty("num", (int) where("signs", "userId", id(u)).stream()
                        .filter(sg -> s(sg, "createTime", "").startsWith(month)).count());
                return Reply.ok(data);
            });
            case "Map/Geocoder": return geocoder(r);
            case "Map/Poi": return poi(r);
            // summary
            case "WorkSummary/GetList": return withUser(r, u -> Reply.ok(page(sorted(where("workSummaries", "userId",
                    id(u)), "createTime", true), r, w -> w)));
            case "WorkSummary/Confirm": return confirmWorkSummary(r);
            // articles
            case "Article/GetBanner": return banners(r);
            case "Article/GetList": return articles(r);
            case "UserArticle/GetTypeList": return Reply.ok(array(t("articleTypes"), a -> nameJson(a, "name")));
            case "UserArticle/GetList": return Reply.ok(page(sorted(where("userArticles", "userArticleTypeId",
                    nz(r.p("userArticleTypeId"))).stream().filter(a -> b(a, "isRelease")).collect(Collectors.toList()),
                    "createTime", true), r, a -> a));
            case "UserArticle/Publish": return publishArticle(r);
            // notices
            case "Notice/GetList": return notices(r);
            case "Notice/ChangeRead": return changeRead(r);
            // databank
            case "Databank/GetCatalog": return databank();
            case "Databank/GetMedicineList": return medicines(r);
            // files
            case "Tools/UploadFile": return upload(r);
            case "Tools/GetFile": return getFile(r);
            case "Tools/GetSystemSetting": return systemSetting(r);
            case "Tools/GetAppVersion": return Reply.ok(seed.getAsJsonObject("appVersion"));
            default: return new Reply(404, "application/json; charset=utf-8",
                    ("{\"success\":false,\"status\":404,\"message\":\"接口不存在：" + route + "\",\"data\":null}")
                            .getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- account

    private Reply login(Req r) {
        String mobile = nz(r.p("mobile")).trim();
        if (!mobile.matches("1\\d{10}")) {
            return Reply.fail(400, "请输入正确的手机号码");
        }
        // The SMS code itself is checked by the SMS sign-in service; here it just has to be there.
        if (nz(r.p("code")).trim().isEmpty()) {
            return Reply.fail(400, "请输入验证码");
        }
        JsonObject user = first("users", u -> mobile.equals(s(u, "mobile")));
        if (user == null) {
            user = new JsonObject();
            user.addProperty("userId", newId("u"));
            user.addProperty("mobile", mobile);
            user.addProperty("name", "");
            user.addProperty("integral", 0);
            user.addProperty("authentication", false);
            user.addProperty("canCustomSign", false);
            user.addProperty("enterpriseUser", false);
            user.add("serviceProviderIds", new JsonArray());
            user.addProperty("age", "0");
            user.addProperty("gender", 0);
            user.addProperty("createTime", now());
            t("users").add(user);
        }
        user.addProperty("lastLoginTime", now());
        boolean named = !nz(s(user, "name")).isEmpty();
        return Reply.envelope(true, named ? 200 : 412, named ? "登录成功" : "请完善实名信息", userJson(user, r));
    }

    private Reply pushRegister(Req r) {
        JsonObject user = me(r);
        if (user == null && r.p("userId") != null) {
            user = first("users", u -> r.p("userId").equals(s(u, "userId")));
        }
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        user.addProperty("pushClientId", r.p("clientId"));
        user.addProperty("deviceId", r.p("deviceId"));
        return Reply.ok(null);
    }

    private Reply updatePersonalInfo(Req r) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        String name = nz(r.p("name")).trim();
        String idCard = nz(r.p("idCard")).trim().toUpperCase();
        boolean fullForm = r.params.containsKey("jobIntention") || r.params.containsKey("department");
        if (!fullForm && (name.isEmpty() || idCard.isEmpty())) {
            return Reply.fail(400, "请输入姓名与身份证号码");
        }
        if (!idCard.isEmpty() && !idCard.matches("\\d{17}[\\dX]")) {
            return Reply.fail(400, "身份证号码格式不正确");
        }
        boolean authenticated = b(u, "authentication");
        if (authenticated && ((!name.isEmpty() && !name.equals(s(u, "name")))
                || (!idCard.isEmpty() && !idCard.equals(s(u, "idCard"))))) {
            return Reply.fail(400, "已通过实名认证，不能修改姓名与身份证号码");
        }
        String headIcon = nz(r.p("headIconFileId"));
        if (!headIcon.isEmpty() && !files.containsKey(headIcon)) {
            return Reply.fail(400, "头像文件不存在");
        }
        if (!name.isEmpty()) {
            u.addProperty("name", name);
        }
        if (!idCard.isEmpty()) {
            u.addProperty("idCard", idCard);
        }
        if (!headIcon.isEmpty()) {
            u.addProperty("headIconFileId", headIcon);
        }
        if (!nz(r.p("gender")).isEmpty()) {
            u.addProperty("gender", Integer.parseInt(r.p("gender")));
        }
        if (!nz(r.p("age")).trim().isEmpty()) {
            u.addProperty("age", r.p("age").trim());
        }
        if (!nz(r.p("education")).isEmpty()) {
            u.addProperty("education", r.p("education"));
        }
        for (String key : new String[]{"registerAddress", "liveAddress", "firstWorkDate", "industry", "major",
                "socialNumber", "department", "jobIntention"}) {
            if (r.params.containsKey(key)) {
                u.addProperty(key, r.p(key));
            }
        }
        // The app sends the region parts only when they were picked again, empty otherwise: empty
        // leaves them as they are.
        for (String key : new String[]{"registerProvince", "registerCity", "registerArea", "liveProvince",
                "liveCity", "liveArea", "socialProvince", "socialCity", "socialArea"}) {
            if (!nz(r.p(key)).isEmpty()) {
                u.addProperty(key, r.p(key));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("isEnterpriseUser", b(u, "enterpriseUser"));
        return Reply.ok(data);
    }

    private Reply authentication(Req r) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        String name = nz(r.p("name")).trim();
        String idCard = nz(r.p("idCard")).trim().toUpperCase();
        if (name.length() < 2) {
            return Reply.fail(400, "请输入正确的姓名");
        }
        if (!idCard.matches("\\d{17}[\\dX]")) {
            return Reply.fail(400, "请输入正确的身份证号码");
        }
        if (!nz(s(u, "idCard")).isEmpty() && !idCard.equals(s(u, "idCard"))) {
            return Reply.fail(400, "身份证号码与已登记的不一致");
        }
        byte[] front = image(r.p("frontImage"));
        if (front == null) {
            return Reply.fail(400, "身份证正面照片无法识别，请重新拍摄");
        }
        byte[] back = image(r.p("backImage"));
        if (back == null) {
            return Reply.fail(400, "身份证反面照片无法识别，请重新拍摄");
        }
        String frontId = newId("f");
        String backId = newId("f");
        files.put(frontId, new StoredFile(front, "image/jpeg"));
        files.put(backId, new StoredFile(back, "image/jpeg"));
        u.addProperty("idCardFrontFileId", frontId);
        u.addProperty("idCardBackFileId", backId);
        u.addProperty("name", name);
        u.addProperty("idCard", idCard);
        u.addProperty("authentication", true);
        try {
            LocalDate birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            u.addProperty("age", String.valueOf(java.time.Period.between(birth, LocalDate.now()).getYears()));
        } catch (DateTimeParseException ignored) {
            // An ID number without a readable birth date leaves the age as it was.
        }
        return Reply.ok(null);
    }

    /** The bytes of a Base64 image (with or without a data: prefix), or null if it is no image. */
    private static byte[] image(String base64) {
        if (base64 == null || base64.trim().isEmpty()) {
            return null;
        }
        String text = base64.trim();
        if (text.startsWith("data:") && text.contains(",")) {
            text = text.substring(text.indexOf(',') + 1);
        }
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(text);
            return ImageIO.read(new ByteArrayInputStream(bytes)) != null ? bytes : null;
        } catch (IllegalArgumentException | IOException e) {
            return null;
        }
    }

    private Reply checkMyInfo(Req r) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        if (nz(s(u, "name")).isEmpty() || nz(s(u, "idCard")).isEmpty()) {
            return Reply.fail(400, "请先在个人资料中完善姓名与身份证号码");
        }
        return Reply.ok(null);
    }

    /**
     * Stops pushes to the user. It always succeeds: account deletion sends this and the delete at
     * once, so the user may already be gone.
     */
    private Reply logout(Req r) {
        JsonObject u = me(r);
        if (u != null) {
            u.add("pushClientId", JsonNull.INSTANCE);
        }
        return Reply.ok(null);
    }

    private Reply deleteAccount(Req r) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        String uid = id(u);
        t("users").remove(u);
        for (String table : new String[]{"userTasks", "favorites", "banks", "noticeReads", "contracts", "reports",
                "taskReports", "numberRecords", "workRecords", "workReports", "activityReports", "visitLogs",
                "signs", "workSummaries"}) {
            t(table).removeIf(row -> uid.equals(s(row, "userId")));
        }
        return Reply.ok(null);
    }

    private JsonObject userJson(JsonObject u, Req r) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"userId", "mobile", "integral", "authentication", "canCustomSign",
                "enterpriseUser", "bank", "bankNo", "age", "gender", "education", "industry", "firstWorkDate",
                "major", "department", "jobIntention", "socialNumber", "registerAddress", "liveAddress",
                "registerProvince", "registerCity", "registerArea", "liveProvince", "liveCity", "liveArea",
                "socialProvince", "socialCity", "socialArea"}) {
            if (u.has(key)) {
                out.add(key, u.get(key));
            }
        }
        // An empty name or ID number is left out, so the profile screen keeps those fields open.
        if (!nz(s(u, "name")).isEmpty()) {
            out.addProperty("name", s(u, "name"));
        }
        if (!nz(s(u, "idCard")).isEmpty()) {
            out.addProperty("idCard", s(u, "idCard"));
        }
        out.addProperty("isEnterpriseUser", b(u, "enterpriseUser"));
        out.addProperty("headIconUrl", fileUrl(r, s(u, "headIconFileId")));
        JsonArray providers = new JsonArray();
        for (String spId : strings(u.get("serviceProviderIds"))) {
            JsonObject sp = byId("serviceProviders", spId);
            if (sp != null) {
                providers.add(nameJson(sp, "name"));
            }
        }
        out.add("serviceProviders", providers);
        return out;
    }

    // ---------------------------------------------------------------- mine

    private JsonObject bankJson(JsonObject bank) {
        return pick(bank, "id", "serviceProviderId", "bank", "bankNo");
    }

    private Reply editBank(Req r) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        String spId = nz(r.p("serviceProviderId"));
        if (!strings(u.get("serviceProviderIds")).contains(spId)) {
            return Reply.fail(400, "您不属于该服务商");
        }
        String id = nz(r.p("id"));
        JsonObject bank = id.isEmpty()
                ? first("banks", b -> id(u).equals(s(b, "userId")) && spId.equals(s(b, "serviceProviderId")))
                : first("banks", b -> id.equals(s(b, "id")) && id(u).equals(s(b, "userId")));
        if (bank == null && !id.isEmpty()) {
            return Reply.fail(404, "银行卡信息不存在");
        }
        if (bank == null) {
            bank = new JsonObject();
            bank.addProperty("id", newId("b"));
            bank.addProperty("userId", id(u));
            bank.addProperty("serviceProviderId", spId);
            t("banks").add(bank);
        }
        bank.addProperty("bank", r.p("bank"));
        bank.addProperty("bankNo", r.p("bankNo"));
        bank.addProperty("updateTime", now());
        return Reply.ok(null);
    }

    private Reply feedback(Req r) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        if (nz(r.p("content")).trim().isEmpty()) {
            return Reply.fail(400, "请输入您的反馈意见");
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("id", newId("fb"));
        feedback.addProperty("userId", id(u));
        feedback.addProperty("content", r.p("content"));
        feedback.addProperty("mobile", r.p("mobile"));
        feedback.addProperty("createTime", now());
        t("feedbacks").add(feedback);
        return Reply.ok(null);
    }

    private Reply issues(Req r) {
        String keyword = nz(r.p("keyword")).trim();
        List<JsonObject> found = t("issues").stream()
                .filter(q -> keyword.isEmpty() || nz(s(q, "title")).contains(keyword) || nz(s(q, "memo")).contains(keyword))
                .collect(Collectors.toList());
        return Reply.ok(page(sorted(found, "createTime", true), r, q -> pick(q, "id", "title", "memo", "createTime")));
    }

    private Reply favoriteTasks(Req r) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonObject f : sorted(where("favorites", "userId", id(u)), "createTime", true)) {
            JsonObject task = byId("tasks", s(f, "taskId"));
            if (task != null) {
                tasks.add(task);
            }
        }
        return Reply.ok(page(tasks, r, task -> taskJson(task, u)));
    }

    private JsonObject yzhJson(JsonObject u, Req r) {
        JsonObject out = new JsonObject();
        boolean signed = b(u, "yzhSigned");
        boolean applied = b(u, "yzhApplySign");
        out.addProperty("isSigned", signed);
        out.addProperty("isApplySign", applied);
        if (applied && !signed) {
            out.addProperty("yunZhangHuSignUrl", r.base + "Contract/YzhSign?userId=" + id(u));
        }
        return out;
    }

    private JsonObject contractJson(JsonObject c, Req r) {
        JsonObject out = pick(c, "id", "contractName", "status", "companyName", "createTime");
        out.addProperty("fileDetailUrl", r.base + "Contract/View/" + s(c, "id"));
        out.addProperty("signnerUrl", r.base + "Contract/Sign/" + s(c, "id"));
        return out;
    }

    /** The contract's text as a web page; the sign page also signs it on POST. */
    private Reply contractPage(Req r, boolean sign) {
        JsonObject c = byId("contracts", r.tail);
        if (c == null) {
            return new Reply(404, "text/html; charset=utf-8", "合同不存在".getBytes(StandardCharsets.UTF_8));
        }
        String text = "<p>甲方：" + esc(s(c, "companyName")) + "</p><p>" + esc(s(c, "content", "")) + "</p>";
        if (sign && "POST".equals(r.method) && i(c, "status", 0) == 0) {
            c.addProperty("status", 1);
            c.addProperty("signTime", now());
            return Reply.html(esc(s(c, "contractName")), text + "<p>签署成功</p>");
        }
        if (sign && i(c, "status", 0) == 0) {
            text += "<form method=\"post\"><button type=\"submit\">确认签署</button></form>";
        } else if (i(c, "status", 0) != 0) {
            text += "<p>已签署（" + esc(s(c, "signTime", s(c, "createTime"))) + "）</p>";
        }
        return Reply.html(esc(s(c, "contractName")), text);
    }

    private Reply yzhSignPage(Req r) {
        String uid = nz(r.p("userId"));
        JsonObject u = first("users", x -> uid.equals(s(x, "userId")));
        if (u == null) {
            return new Reply(404, "text/html; charset=utf-8", "用户不存在".getBytes(StandardCharsets.UTF_8));
        }
        String title = "云账户共享经济服务协议";
        if ("POST".equals(r.method) && !b(u, "yzhSigned")) {
            u.addProperty("yzhSigned", true);
            return Reply.html(title, "<p>签署成功</p>");
        }
        if (b(u, "yzhSigned")) {
            return Reply.html(title, "<p>您已签署该协议</p>");
        }
        return Reply.html(title, "<p>签约人：" + esc(s(u, "name", "")) + "（" + esc(s(u, "mobile")) + "）</p>"
                + "<form method=\"post\"><button type=\"submit\">确认签署</button></form>");
    }

    // ---------------------------------------------------------------- tasks

    private Reply taskList(Req r) {
        JsonObject u = me(r);
        int type = parseInt(r.p("type"), 0);
        String address = nz(r.p("address")).trim();
        String category = nz(r.p("category")).trim();
        String firstLevel = nz(r.p("firstLevel"));
        String secondLevel = nz(r.p("secondLevel"));
        String channel = nz(r.p("channel"));
        String dosageForm = nz(r.p("dosageForm"));
        String search = nz(r.p("searchText")).trim();
        List<JsonObject> found = t("tasks").stream()
                .filter(task -> i(task, "taskType", 0) == type)
                .filter(task -> address.isEmpty() || inArea(task, address))
                .filter(task -> category.isEmpty() || "全部".equals(category) || category.equals(s(task, "category")))
                .filter(task -> firstLevel.isEmpty() || firstLevel.equals(s(task, "firstLevel")))
                .filter(task -> secondLevel.isEmpty() || secondLevel.equals(s(task, "secondLevel")))
                .filter(task -> channel.isEmpty() || channel.equals(s(task, "channel")))
                .filter(task -> dosageForm.isEmpty() || dosageForm.equals(s(task, "dosageForm")))
                .filter(task -> search.isEmpty() || nz(s(task, "name")).contains(search)
                        || nz(s(task, "creator")).contains(search) || nz(s(task, "department")).contains(search)
                        || nz(s(task, "product")).contains(search))
                .collect(Collectors.toList());
        Comparator<JsonObject> order = "TaskPrice".equals(r.p("sortField"))
                ? Comparator.comparingDouble(task -> d(task, "taskPrice"))
                : Comparator.comparing(task -> s(task, "createTime", ""));
        if (!"Asc".equals(r.p("order"))) {
            order = order.reversed();
        }
        found.sort(order);
        return Reply.ok(page(found, r, task -> taskJson(task, u)));
    }

    private static boolean inArea(JsonObject task, String address) {
        String wanted = area(address);
        String region = area(s(task, "province", "") + s(task, "city", "") + s(task, "area", ""));
        return region.startsWith(wanted) || area(s(task, "workAddress", "")).contains(wanted);
    }

    /** An area name without its administrative suffixes, so "广东省深圳市" and "广东深圳" compare equal. */
    private static String area(String text) {
        return text.replaceAll("省|市|自治区|特别行政区|维吾尔|壮族|回族", "");
    }

    private Reply taskDetail(Req r) {
        JsonObject task = byId("tasks", r.p("taskId"));
        if (task == null) {
            return Reply.fail(404, "任务不存在");
        }
        JsonObject detail = new JsonObject();
        detail.add("task", taskJson(task, me(r)));
        detail.add("info", taskInfo(task, r));
        return Reply.ok(detail);
    }

    private Reply favorite(Req r, boolean add) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        String taskId = nz(r.p("taskId"));
        if (byId("tasks", taskId) == null) {
            return Reply.fail(404, "任务不存在");
        }
        Predicate<JsonObject> mine = f -> id(u).equals(s(f, "userId")) && taskId.equals(s(f, "taskId"));
        if (add && first("favorites", mine) == null) {
            JsonObject f = new JsonObject();
            f.addProperty("userId", id(u));
            f.addProperty("taskId", taskId);
            f.addProperty("createTime", now());
            t("favorites").add(f);
        } else if (!add) {
            t("favorites").removeIf(mine);
        }
        return Reply.ok(null);
    }

    private Reply signUp(Req r) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        JsonObject task = byId("tasks", r.p("taskId"));
        if (task == null) {
            return Reply.fail(404, "任务不存在");
        }
        if (userTaskOf(u, task) != null) {
            return Reply.fail(400, "您已报名该任务");
        }
        if (i(task, "status", 1) != 1) {
            return Reply.fail(400, "该任务已停止报名");
        }
        if (enrolment(task) >= i(task, "peopleNum", 0)) {
            return Reply.fail(400, "报名人数已满");
        }
        boolean take = b(task, "autoTake");
        JsonObject ut = new JsonObject();
        ut.addProperty("id", newId("ut"));
        ut.addProperty("userId", id(u));
        ut.addProperty("taskId", s(task, "id"));
        ut.addProperty("status", take ? 1 : 0);
        ut.addProperty("signTime", now());
        if (take) {
            ut.addProperty("checkTime", now());
        }
        t("userTasks").add(ut);
        // The app reads isTake as "the sign-up waits in the first tab" (TaskDetailActivity opens
        // Task management on tab isTake ? 0 : 1), so it is true unless the task was taken at once.
        JsonObject data = new JsonObject();
        data.addProperty("isTake", !take);
        return Reply.ok(data);
    }

    private Reply qrCode(Req r) {
        JsonObject task = byId("tasks", r.p("taskId"));
        if (task == null) {
            return Reply.fail(404, "任务不存在");
        }
        byte[] png = StubServer.qrPng("taskId=" + s(task, "id"), 180);
        return Reply.ok(new JsonPrimitive(Base64.getEncoder().encodeToString(png)));
    }

    private Reply userTaskCount(Req r) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        int[] counts = new int[3];
        for (JsonObject ut : myUserTasks(u, "true".equals(r.p("isCrowdPush")))) {
            counts[tab(i(ut, "status", 0))]++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("signedNum", counts[0]);
        data.addProperty("takedNum", counts[1]);
        data.addProperty("finishedNum", counts[2]);
        return Reply.ok(data);
    }

    private Reply userTaskList(Req r) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        int status = parseInt(r.p("status"), 0);
        List<JsonObject> list = myUserTasks(u, "true".equals(r.p("isCrowdPush"))).stream()
                .filter(ut -> tab(i(ut, "status", 0)) == status).collect(Collectors.toList());
        return Reply.ok(page(sorted(list, "signTime", true), r, ut -> userTaskJson(ut, u)));
    }

    private Reply userTaskDetail(Req r) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        JsonObject ut = ownUserTask(u, r.p("userTaskId"));
        if (ut == null) {
            return Reply.fail(404, "任务不存在");
        }
        ut.addProperty("unread", false);
        JsonObject detail = new JsonObject();
        detail.add("task", userTaskJson(ut, u));
        detail.add("info", taskInfo(byId("tasks", s(ut, "taskId")), r));
        return Reply.ok(detail);
    }

    private Reply changeUserTask(Req r, String change) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        JsonObject ut = ownUserTask(u, r.p("userTaskId"));
        if (ut == null) {
            return Reply.fail(404, "任务不存在");
        }
        int status = i(ut, "status", 0);
        switch (change) {
            case "cancel":
                if (status != 0) {
                    return Reply.fail(400, "企业已处理您的报名，不能取消");
                }
                t("userTasks").remove(ut);
                break;
            case "finish":
                if (status != 1) {
                    return Reply.fail(400, "当前任务状态不能完成");
                }
                ut.addProperty("status", 2);
                ut.addProperty("finishTime", now());
                break;
            default:
                if (tab(status) != 2 && status != 3) {
                    return Reply.fail(400, "进行中的任务不能删除");
                }
                ut.addProperty("removed", true);
                break;
        }
        return Reply.ok(null);
    }

    private Reply unreadCount(Req r) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", (int) myUserTasks(u, "true".equals(r.p("isCrowdPush"))).stream()
                .filter(ut -> b(ut, "unread")).count());
        return Reply.ok(data);
    }

    private List<JsonObject> myUserTasks(JsonObject u, boolean crowdPush) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject ut : where("userTasks", "userId", id(u))) {
            JsonObject task = byId("tasks", s(ut, "taskId"));
            if (task != null && !b(ut, "removed") && b(task, "isCrowdPush") == crowdPush) {
                list.add(ut);
            }
        }
        return list;
    }

    /** The task-manage tab of a user-task status: 0 signed up (or refused), 1 taken, 2 finished. */
    private static int tab(int status) {
        if (status == 1) {
            return 1;
        }
        return status == 0 || status == 3 ? 0 : 2;
    }

    private JsonObject userTaskOf(JsonObject u, JsonObject task) {
        return u == null ? null : first("userTasks", ut -> id(u).equals(s(ut, "userId"))
                && s(task, "id").equals(s(ut, "taskId")));
    }

    /** The user's user-task by its id, or by the id of its task (some screens pass that). */
    private JsonObject ownUserTask(JsonObject u, String id) {
        String key = nz(id);
        JsonObject ut = first("userTasks", x -> key.equals(s(x, "id")) && id(u).equals(s(x, "userId")));
        if (ut == null) {
            ut = first("userTasks", x -> key.equals(s(x, "taskId")) && id(u).equals(s(x, "userId")));
        }
        return ut;
    }

    private int enrolment(JsonObject task) {
        return (int) t("userTasks").stream()
                .filter(ut -> s(task, "id").equals(s(ut, "taskId")) && i(ut, "status", 0) != 3).count();
    }

    private JsonObject taskJson(JsonObject task, JsonObject u) {
        JsonObject out = pick(task, "name", "creator", "workAddress", "iconText", "createTime", "status", "endDate",
                "firstLevel", "acceptanceRequirements", "welfare", "deadLineTime");
        out.addProperty("id", s(task, "id"));
        out.addProperty("taskId", s(task, "id"));
        out.addProperty("taskPrice", number(d(task, "taskPrice")));
        out.addProperty("peopleNum", String.valueOf(i(task, "peopleNum", 0)));
        out.addProperty("timeText", timeText(s(task, "createTime")));
        int enrolment = enrolment(task);
        int people = i(task, "peopleNum", 0);
        out.addProperty("enrolment", enrolment);
        out.addProperty("signStr", String.format("已报名%d/%d人", enrolment, people));
        out.addProperty("isSigned", userTaskOf(u, task) != null);
        out.addProperty("isFull", enrolment >= people);
        out.addProperty("isFavorite", u != null && first("favorites", f -> id(u).equals(s(f, "userId"))
                && s(task, "id").equals(s(f, "taskId"))) != null);
        return out;
    }

    /** A task row of the user: the task, with id = the user-task id and the user's progress. */
    private JsonObject userTaskJson(JsonObject ut, JsonObject u) {
        JsonObject out = taskJson(byId("tasks", s(ut, "taskId")), u);
        out.addProperty("id", s(ut, "id"));
        out.addProperty("userTaskStatus", i(ut, "status", 0));
        for (String key : new String[]{"signTime", "checkTime", "finishTime", "rejectMemo", "payedMemo", "taskReport"}) {
            if (ut.has(key)) {
                out.add(key, ut.get(key));
            }
        }
        return out;
    }

    /** The detail rows: typeInt 2 a heading, 0 a name and value, 1 comma-joined image URLs. */
    private JsonArray taskInfo(JsonObject task, Req r) {
        JsonArray info = new JsonArray();
        info.add(infoRow(2, "基本信息", ""));
        info.add(infoRow(0, "任务报酬", number(d(task, "taskPrice")) + "元"));
        info.add(infoRow(0, "招募人数", i(task, "peopleNum", 0) + "人（已报名" + enrolment(task) + "人）"));
        info.add(infoRow(0, "工作地点", s(task, "workAddress", "")));
        info.add(infoRow(0, "截止日期", s(task, "endDate", "")));
        if (!nz(s(task, "acceptanceRequirements")).isEmpty()) {
            info.add(infoRow(0, "验收要求", s(task, "acceptanceRequirements")));
        }
        if (!nz(s(task, "welfare")).isEmpty()) {
            info.add(infoRow(0, "福利待遇", s(task, "welfare")));
        }
        JsonElement details = task.get("details");
        if (details != null && details.isJsonArray() && details.getAsJsonArray().size() > 0) {
            info.add(infoRow(2, "任务说明", ""));
            for (JsonElement e : details.getAsJsonArray()) {
                info.add(infoRow(0, s(e.getAsJsonObject(), "name"), s(e.getAsJsonObject(), "value")));
            }
        }
        List<String> images = strings(task.get("imageFileIds"));
        if (!images.isEmpty()) {
            info.add(infoRow(1, "任务图片", images.stream().map(f -> fileUrl(r, f)).collect(Collectors.joining(","))));
        }
        return info;
    }

    private static JsonObject infoRow(int typeInt, String name, String value) {
        JsonObject row = new JsonObject();
        row.addProperty("typeInt", typeInt);
        row.addProperty("name", name);
        row.addProperty("value", value);
        return row;
    }

    // ---------------------------------------------------------------- task report forms

    private Reply taskFormList(Req r) {
        String taskId = nz(r.p("taskId"));
        JsonObject u = me(r);
        if (byId("tasks", taskId) == null && u != null) {
            JsonObject ut = ownUserTask(u, taskId);
            taskId = ut == null ? taskId : s(ut, "taskId");
        }
        return Reply.ok(array(where("taskForms", "taskId", taskId), f -> nameJson(f, "name")));
    }

    private Reply taskFormDetail(Req r) {
        JsonObject form = byId("taskForms", r.p("formId"));
        if (form == null) {
            return Reply.fail(404, "表单不存在");
        }
        return Reply.ok(array(fields(form), this::fieldJson));
    }

    private Reply taskReportHistory(Req r, boolean byForm) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        JsonObject ut = ownUserTask(u, r.p("userTaskId"));
        if (ut == null) {
            return Reply.ok(new JsonArray());
        }
        String formId = nz(r.p("formId"));
        List<JsonObject> list = where("taskReports", "userTaskId", s(ut, "id")).stream()
                .filter(rep -> !byForm || formId.equals(s(rep, "formId"))).collect(Collectors.toList());
        return Reply.ok(page(sorted(list, "createTime", true), r, rep -> historyJson(rep, byId("taskForms",
                s(rep, "formId")))));
    }

    /**
     * A saved report's fields with their values; the task forms and the work forms name the field
     * keys with their own prefix ("formDetail" or "formSettingDetail").
     */
    private Reply historyDetail(Req r, String reports, String forms, String prefix) {
        JsonObject u = me(r);
        JsonObject rep = byId(reports, r.p("historyId"));
        if (u == null || rep == null || !id(u).equals(s(rep, "userId"))) {
            return Reply.fail(404, "汇报不存在");
        }
        JsonArray out = new JsonArray();
        for (JsonObject field : fields(byId(forms, s(rep, "formId")))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", s(rep, "id") + "-" + s(field, "id"));
            row.addProperty("name", s(field, "name"));
            row.addProperty("settingType", i(field, "settingType", 1));
            row.addProperty(prefix + "Id", s(field, "id"));
            row.addProperty(prefix + "Value", value(rep, s(field, "id")));
            if (prefix.equals("formDetail")) {
                row.addProperty("formDetailName", s(field, "name"));
            }
            out.add(row);
        }
        return Reply.ok(out);
    }

    private Reply saveTaskReport(Req r) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        JsonObject ut = ownUserTask(u, r.p("userTaskId"));
        if (ut == null) {
            return Reply.fail(404, "任务不存在");
        }
        JsonObject form = byId("taskForms", r.p("formId"));
        if (form == null || !s(ut, "taskId").equals(s(form, "taskId"))) {
            return Reply.fail(404, "表单不存在");
        }
        return saveForm(r, u, form, "taskReports", ut);
    }

    // ---------------------------------------------------------------- work report forms

    private Reply enterprises(Req r) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        List<String> providers = strings(u.get("serviceProviderIds"));
        return Reply.ok(array(t("enterprises").stream().filter(e -> providers.contains(s(e, "serviceProviderId")))
                .collect(Collectors.toList()), e -> pick(e, "id", "enterpriseName")));
    }

    private Reply reportFormDetail(Req r) {
        JsonObject form = byId("reportForms", r.p("formId"));
        if (form == null) {
            return Reply.fail(404, "表单不存在");
        }
        return Reply.ok(array(fields(form), field -> {
            JsonObject row = fieldJson(field);
            row.addProperty("formSettingDetailId", s(field, "id"));
            return row;
        }));
    }

    private Reply reportHistory(Req r) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        String formId = nz(r.p("formId"));
        List<JsonObject> list = where("reports", "userId", id(u)).stream()
                .filter(rep -> formId.equals(s(rep, "formId"))).collect(Collectors.toList());
        return Reply.ok(page(sorted(list, "createTime", true), r, rep -> historyJson(rep, byId("reportForms",
                s(rep, "formId")))));
    }

    private Reply saveReport(Req r) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        JsonObject form = byId("reportForms", r.p("formId"));
        if (form == null) {
            return Reply.fail(404, "表单不存在");
        }
        return saveForm(r, u, form, "reports", null);
    }

    /**
     * Checks the posted [{key, value}] against the form's fields and stores a new report (status 0,
     * waiting for review), or changes a returned one (status -1) back to waiting.
     */
    private Reply saveForm(Req r, JsonObject u, JsonObject form, String table, JsonObject ut) {
        JsonArray details;
        try {
            details = JsonParser.parseString(nz(r.p("details"))).getAsJsonArray();
        } catch (RuntimeException e) {
            return Reply.fail(400, "汇报内容格式不正确");
        }
        Map<String, String> values = new HashMap<>();
        for (JsonElement e : details) {
            JsonObject pair = e.getAsJsonObject();
            values.put(s(pair, "key"), s(pair, "value"));
        }
        List<JsonObject> fields = fields(form);
        for (String key : values.keySet()) {
            if (fields.stream().noneMatch(f -> s(f, "id").equals(key))) {
                return Reply.fail(400, "表单项不存在：" + key);
            }
        }
        JsonArray stored = new JsonArray();
        for (JsonObject field : fields) {
            String value = nz(values.get(s(field, "id")));
            if (b(field, "isMust") && value.isEmpty()) {
                return Reply.fail(400, "请输入" + s(field, "name"));
            }
            int min = i(field, "minInputNum", 0);
            if (min > 0 && value.length() < min) {
                return Reply.fail(400, "【" + s(field, "name") + "】最少输入【" + min + "】字");
            }
            if (i(field, "settingType", 1) == 2 && !value.isEmpty() && !files.containsKey(value)) {
                return Reply.fail(400, "【" + s(field, "name") + "】的图片不存在");
            }
            JsonObject pair = new JsonObject();
            pair.addProperty("key", s(field, "id"));
            pair.addProperty("value", value);
            stored.add(pair);
        }
        String historyId = nz(r.p("historyId"));
        JsonObject rep;
        if (!historyId.isEmpty()) {
            rep = first(table, x -> historyId.equals(s(x, "id")) && id(u).equals(s(x, "userId")));
            if (rep == null) {
                return Reply.fail(404, "汇报不存在");
            }
            if (i(rep, "status", 0) != -1) {
                return Reply.fail(400, "该汇报不在退回修改状态，不能修改");
            }
            JsonArray previous = rep.has("previousValues") ? rep.getAsJsonArray("previousValues") : new JsonArray();
            previous.add(rep.get("values"));
            rep.add("previousValues", previous);
            rep.addProperty("updateTime", now());
        } else {
            rep = new JsonObject();
            rep.addProperty("id", newId("rp"));
            rep.addProperty("userId", id(u));
            rep.addProperty("formId", s(form, "id"));
            rep.addProperty("createTime", now());
            if (ut != null) {
                rep.addProperty("userTaskId", s(ut, "id"));
            }
            t(table).add(rep);
        }
        rep.addProperty("status", 0);
        rep.addProperty("checkMemo", "");
        rep.add("values", stored);
        return Reply.ok(null);
    }

    private JsonObject historyJson(JsonObject rep, JsonObject form) {
        JsonObject out = pick(rep, "id", "status", "formId", "userTaskId", "createTime", "checkMemo");
        out.addProperty("formName", form == null ? "" : s(form, "name"));
        return out;
    }

    private JsonObject fieldJson(JsonObject field) {
        JsonObject row = pick(field, "id", "name", "settingType", "isMust", "minInputNum", "options", "placeHolder");
        if (!row.has("options")) {
            row.add("options", new JsonArray());
        }
        return row;
    }

    private static List<JsonObject> fields(JsonObject form) {
        List<JsonObject> list = new ArrayList<>();
        if (form != null && form.has("fields")) {
            for (JsonElement e : form.getAsJsonArray("fields")) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static String value(JsonObject rep, String fieldId) {
        if (rep.has("values")) {
            for (JsonElement e : rep.getAsJsonArray("values")) {
                if (fieldId.equals(s(e.getAsJsonObject(), "key"))) {
                    return s(e.getAsJsonObject(), "value");
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- work reports, hours, head counts

    private Reply addWorkReport(Req r) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        int type = parseInt(r.p("type"), -1);
        if (type < 0 || type > 2) {
            return Reply.fail(400, "汇报类型不正确");
        }
        if (nz(r.p("completed")).trim().isEmpty()) {
            return Reply.fail(400, "工作内容不得为空");
        }
        if (nz(r.p("plan")).trim().isEmpty()) {
            return Reply.fail(400, "工作计划不得为空");
        }
        JsonObject rep = new JsonObject();
        rep.addProperty("id", newId("wr"));
        rep.addProperty("userId", id(u));
        rep.addProperty("type", type);
        for (String key : new String[]{"completed", "plan", "help", "fileId", "memo"}) {
            rep.addProperty(key, r.p(key));
        }
        rep.addProperty("createTime", now());
        t("workReports").add(rep);
        return Reply.ok(null);
    }

    private Reply workReports(Req r, int type) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        String[] names = {"日报", "周报", "月报"};
        String[] done = {"todayFinishedWork", "thisWeekFinishedWork", "thisMonthFinishedWork"};
        String[] next = {"tomorrowPlanWork", "nextWeekPlanWork", "nextMonthPlanWork"};
        List<JsonObject> list = where("workReports", "userId", id(u)).stream()
                .filter(w -> i(w, "type", 0) == type).collect(Collectors.toList());
        return Reply.ok(page(sorted(list, "createTime", true), r, w -> {
            JsonObject out = new JsonObject();
            out.addProperty("id", s(w, "id"));
            out.addProperty("title", s(w, "createTime", "").substring(0, 10) + " " + names[type]);
            out.addProperty(done[type], s(w, "completed"));
            out.addProperty(next[type], s(w, "plan"));
            out.addProperty("coordinationMatter", s(w, "help"));
            out.addProperty("remark", s(w, "memo"));
            if (!s(w, "fileId", "").isEmpty()) {
                out.addProperty("imageUrl", fileUrl(r, s(w, "fileId")));
            }
            out.addProperty("createTime", s(w, "createTime"));
            return out;
        }));
    }

    private Reply saveWorkRecord(Req r, boolean update) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        JsonObject bean = body(r);
        if (bean == null) {
            return Reply.fail(400, "工时内容格式不正确");
        }
        LocalDateTime start = time(s(bean, "goWorkTime"));
        LocalDateTime end = time(s(bean, "offWorkTime"));
        if (start == null) {
            return Reply.fail(400, "请选择开始时间");
        }
        if (end == null) {
            return Reply.fail(400, "请选择结束时间");
        }
        double rest = parseDouble(s(bean, "restTime", "0"), -1);
        if (rest < 0) {
            return Reply.fail(400, "休息时长不正确");
        }
        double hours = Duration.between(start, end).toMinutes() / 60.0 - rest;
        if (!end.isAfter(start)) {
            return Reply.fail(400, "结束时间必须晚于开始时间");
        }
        if (hours < 0) {
            return Reply.fail(400, "休息时长不能超过工作时长");
        }
        JsonObject rec;
        if (update) {
            String id = nz(s(bean, "id"));
            rec = first("workRecords", w -> id.equals(s(w, "id")) && id(u).equals(s(w, "userId")));
            if (rec == null) {
                return Reply.fail(404, "工时记录不存在");
            }
            rec.addProperty("updateTime", now());
        } else {
            rec = new JsonObject();
            rec.addProperty("id", newId("wk"));
            rec.addProperty("userId", id(u));
            rec.addProperty("createTime", now());
            t("workRecords").add(rec);
        }
        rec.addProperty("goWorkTime", start.format(TIME));
        rec.addProperty("offWorkTime", end.format(TIME));
        rec.addProperty("restTime", number(rest));
        rec.addProperty("realWorkTime", number(hours));
        rec.addProperty("remark", s(bean, "remark", ""));
        rec.addProperty("serviceProviderId", s(bean, "serviceProviderId", ""));
        return Reply.ok(null);
    }

    private Reply numberRecords(Req r) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        JsonObject ut = ownUserTask(u, r.p("taskId"));
        List<JsonObject> list = ut == null ? new ArrayList<>() : where("numberRecords", "userTaskId", s(ut, "id"));
        JsonObject data = new JsonObject();
        data.addProperty("number", list.size());
        data.add("list", page(sorted(list, "createTime", true), r, n -> n));
        return Reply.ok(data);
    }

    private Reply saveNumberRecord(Req r, boolean update) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        JsonObject bean = body(r);
        if (bean == null) {
            return Reply.fail(400, "记录格式不正确");
        }
        if (nz(s(bean, "name")).trim().isEmpty()) {
            return Reply.fail(400, "请输入姓名");
        }
        JsonObject rec;
        if (update) {
            String id = nz(s(bean, "id"));
            rec = first("numberRecords", n -> id.equals(s(n, "id")) && id(u).equals(s(n, "userId")));
            if (rec == null) {
                return Reply.fail(404, "记录不存在");
            }
            rec.addProperty("updateTime", now());
        } else {
            JsonObject ut = ownUserTask(u, s(bean, "userTaskId"));
            if (ut == null) {
                return Reply.fail(404, "未找到对应的任务");
            }
            rec = new JsonObject();
            rec.addProperty("id", newId("nr"));
            rec.addProperty("userId", id(u));
            rec.addProperty("userTaskId", s(ut, "id"));
            rec.addProperty("createTime", now());
            t("numberRecords").add(rec);
        }
        for (String key : new String[]{"name", "entryDate", "price", "planCollectionDate", "remark"}) {
            rec.addProperty(key, s(bean, key, ""));
        }
        return Reply.ok(null);
    }

    /** Deletes one of the user's rows of a table by id. */
    private Reply removeOwn(Req r, String table, String id) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        boolean removed = t(table).removeIf(x -> nz(id).equals(s(x, "id")) && id(u).equals(s(x, "userId")));
        return removed ? Reply.ok(null) : Reply.fail(404, "记录不存在");
    }

    private Reply addActivityReport(Req r) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        String[][] required = {{"name", "请输入活动名称"}, {"businessRepresentative", "请输入业务代表姓名"},
                {"cityManager", "请输入城市经理姓名"}, {"activeMode", "请输入活动网点"}, {"mainPushGoods", "请输入品名"},
                {"singleProductSales", "请输入单品销量金额"}, {"todaySales", "请输入销量额"}};
        for (String[] check : required) {
            if (nz(r.p(check[0])).trim().isEmpty()) {
                return Reply.fail(400, check[1]);
            }
        }
        double single = parseDouble(r.p("singleProductSales"), Double.NaN);
        double total = parseDouble(r.p("todaySales"), Double.NaN);
        if (Double.isNaN(single) || Double.isNaN(total)) {
            return Reply.fail(400, "销量金额请输入数字");
        }
        // The app reads both sales figures as whole numbers.
        if (single != Math.rint(single) || total != Math.rint(total)) {
            return Reply.fail(400, "销量金额请输入整数");
        }
        JsonObject rep = new JsonObject();
        rep.addProperty("id", newId("ar"));
        rep.addProperty("userId", id(u));
        for (String key : new String[]{"name", "businessRepresentative", "cityManager", "activeMode", "mainPushGoods"}) {
            rep.addProperty(key, r.p(key).trim());
        }
        rep.addProperty("singleProductSales", (long) single);
        rep.addProperty("todaySales", (long) total);
        rep.addProperty("giftUseNumber", nz(r.p("giftUseNumber")).trim());
        rep.addProperty("createTime", now());
        t("activityReports").add(rep);
        return Reply.ok(null);
    }

    private Reply addVisitLog(Req r) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        String[][] required = {{"visitObject", "请选择或输入拜访对象"}, {"visitType", "请选择拜访方式"},
                {"target", "请输入主要事宜"}, {"result", "请输入拜访结果"}};
        for (String[] check : required) {
            if (nz(r.p(check[0])).isEmpty()) {
                return Reply.fail(400, check[1]);
            }
        }
        JsonObject log = new JsonObject();
        log.addProperty("id", newId("vl"));
        log.addProperty("userId", id(u));
        for (String key : new String[]{"visitObject", "visitType", "target", "result", "memo", "fileId", "lng", "lat",
                "address"}) {
            log.addProperty(key, r.p(key));
        }
        log.addProperty("createTime", now());
        t("visitLogs").add(log);
        return Reply.ok(null);
    }

    // ---------------------------------------------------------------- sign-in and location

    private Reply mobileSign(Req r) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        List<String> fileIds = new ArrayList<>();
        for (String f : nz(r.p("fileIds")).split(",")) {
            if (!f.trim().isEmpty()) {
                if (!files.containsKey(f.trim())) {
                    return Reply.fail(400, "图片不存在：" + f.trim());
                }
                fileIds.add(f.trim());
            }
        }
        if (!nz(r.p("userTaskId")).isEmpty()) {
            // The completion report of a taken task: keeps text and photos and marks it finished.
            JsonObject ut = ownUserTask(u, r.p("userTaskId"));
            if (ut == null) {
                return Reply.fail(404, "任务不存在");
            }
            if (i(ut, "status", 0) != 1) {
                return Reply.fail(400, "当前任务状态不能提交汇报");
            }
            JsonObject report = new JsonObject();
            report.addProperty("text", r.p("memo"));
            JsonArray images = new JsonArray();
            for (String f : fileIds) {
                JsonObject image = new JsonObject();
                image.addProperty("id", f);
                images.add(image);
            }
            report.add("imageList", images);
            report.addProperty("createTime", now());
            ut.add("taskReport", report);
            ut.addProperty("status", 2);
            ut.addProperty("finishTime", now());
            return Reply.ok(null);
        }
        double lng = parseDouble(r.p("lng"), Double.NaN);
        double lat = parseDouble(r.p("lat"), Double.NaN);
        if (Double.isNaN(lng) || Double.isNaN(lat)) {
            return Reply.fail(400, "尚未获取到定位信息");
        }
        JsonObject sign = new JsonObject();
        sign.addProperty("id", newId("sg"));
        sign.addProperty("userId", id(u));
        sign.addProperty("address", r.p("address"));
        sign.addProperty("lng", lng);
        sign.addProperty("lat", lat);
        sign.addProperty("memo", r.p("memo"));
        sign.addProperty("fileIds", String.join(",", fileIds));
        sign.addProperty("createTime", now());
        t("signs").add(sign);
        return Reply.ok(null);
    }

    /** Baidu geocoder shape: {status, result: {location: {lng, lat}, ...}}; result is empty when nothing matches. */
    private Reply geocoder(Req r) {
        String text = nz(r.p("address")).trim();
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.addProperty("status", 0);
        out.addProperty("message", "ok");
        JsonObject result = new JsonObject();
        JsonObject best = null;
        if (!text.isEmpty()) {
            best = first("places", p -> text.equals(s(p, "name")));
            if (best == null) {
                best = first("places", p -> text.contains(s(p, "name")) || s(p, "name").contains(text)
                        || (s(p, "address", "") + s(p, "name")).contains(text));
            }
        }
        if (best != null) {
            JsonObject location = new JsonObject();
            location.addProperty("lng", d(best, "lng"));
            location.addProperty("lat", d(best, "lat"));
            result.add("location", location);
            // The stub sets precise to 1 only when the address equals a place name exactly. It
            // also fixes confidence at 80 or 50 and comprehension at 100. Baidu's geocoder instead
            // works out all three from the address it parses.
            result.addProperty("precise", text.equals(s(best, "name")) ? 1 : 0);
            result.addProperty("confidence", text.equals(s(best, "name")) ? 80 : 50);
            result.addProperty("comprehension", 100);
            result.addProperty("level", s(best, "tag", "地点"));
        }
        out.add("result", result);
        return Reply.json(out);
    }

    /** Baidu place-search shape: {status, total, results: [{name, address, location, detail_info: {distance}}]}. */
    private Reply poi(Req r) {
        double lat = parseDouble(r.p("lat"), Double.NaN);
        double lng = parseDouble(r.p("lng"), Double.NaN);
        JsonObject out = new JsonObject();
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            out.addProperty("success", false);
            out.addProperty("status", 2);
            out.addProperty("message", "没有获取到定位信息");
            out.add("results", new JsonArray());
            return Reply.json(out);
        }
        // The stub ranks every seed place by distance from the given point and then pages them,
        // with no keyword narrowing the list. Baidu's place search, by contrast, only returns
        // places matching the query keyword it requires.
        List<JsonObject> places = new ArrayList<>(t("places"));
        places.sort(Comparator.comparingDouble(p -> distance(lat, lng, d(p, "lat"), d(p, "lng"))));
        int pageIndex = parseInt(r.p("pageIndex"), 0);
        int size = parseInt(r.p("pageSize"), 10);
        JsonArray results = new JsonArray();
        for (int k = pageIndex * size; k < Math.min(places.size(), (pageIndex + 1) * size); k++) {
            JsonObject p = places.get(k);
            JsonObject row = new JsonObject();
            row.addProperty("name", s(p, "name"));
            JsonObject location = new JsonObject();
            location.addProperty("lat", d(p, "lat"));
            location.addProperty("lng", d(p, "lng"));
            row.add("location", location);
            row.addProperty("address", s(p, "address"));
            row.addProperty("province", s(p, "province"));
            row.addProperty("city", s(p, "city"));
            row.addProperty("area", s(p, "area"));
            row.addProperty("uid", s(p, "id"));
            JsonObject detail = new JsonObject();
            detail.addProperty("distance", (int) Math.round(distance(lat, lng, d(p, "lat"), d(p, "lng"))));
            detail.addProperty("tag", s(p, "tag", ""));
            row.add("detail_info", detail);
            results.add(row);
        }
        out.addProperty("success", true);
        out.addProperty("status", 0);
        out.addProperty("message", "ok");
        out.addProperty("total", places.size());
        out.add("results", results);
        return Reply.json(out);
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---------------------------------------------------------------- summary

    private Reply confirmWorkSummary(Req r) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        JsonObject bean = body(r);
        if (bean == null) {
            return Reply.fail(400, "参数格式不正确");
        }
        if (bean.has("userId") && !id(u).equals(s(bean, "userId"))) {
            return Reply.fail(403, "不能确认他人的工作小结");
        }
        String summaryId = nz(s(bean, "workSummaryId"));
        JsonObject summary = first("workSummaries", w -> summaryId.equals(s(w, "id")) && id(u).equals(s(w, "userId")));
        if (summary == null) {
            return Reply.fail(404, "工作小结不存在");
        }
        if (i(summary, "status", 0) != 0) {
            return Reply.fail(400, "该工作小结已处理");
        }
        int status = i(bean, "status", 0);
        if (status != 1 && status != -1) {
            return Reply.fail(400, "操作类型不正确");
        }
        if (status == -1 && nz(s(bean, "rejectMemo")).trim().isEmpty()) {
            return Reply.fail(400, "请输入拒绝原因");
        }
        summary.addProperty("status", status);
        summary.addProperty("rejectMemo", status == -1 ? s(bean, "rejectMemo") : "");
        summary.addProperty("confirmTime", now());
        return Reply.ok(null);
    }

    // ---------------------------------------------------------------- articles

    private Reply banners(Req r) {
        String type = nz(r.p("type"));
        List<JsonObject> list = where("banners", "type", type);
        list.sort(Comparator.comparingInt(b -> i(b, "sort", 0)));
        return Reply.ok(array(list, b -> {
            JsonObject out = pick(b, "id", "title");
            out.addProperty("imageUrl", fileUrl(r, s(b, "imageFileId")));
            return out;
        }));
    }

    private Reply articles(Req r) {
        String type = nz(r.p("type"));
        return Reply.ok(page(sorted(where("articles", "type", type), "createTime", true), r, a -> {
            JsonObject out = pick(a, "id", "title", "source", "createTime");
            out.addProperty("timeSpan", timeText(s(a, "createTime")));
            out.addProperty("imageUrl", fileUrl(r, s(a, "imageFileId")));
            return out;
        }));
    }

    private Reply publishArticle(Req r) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        JsonObject bean = body(r);
        if (bean == null) {
            return Reply.fail(400, "文章格式不正确");
        }
        if (nz(s(bean, "title")).trim().isEmpty()) {
            return Reply.fail(400, "请输入标题");
        }
        JsonObject type = byId("articleTypes", s(bean, "userArticleTypeId"));
        if (type == null) {
            return Reply.fail(400, "请选择文章分类");
        }
        JsonObject article = new JsonObject();
        article.addProperty("id", newId("ua"));
        article.addProperty("userId", id(u));
        article.addProperty("userName", s(u, "name", s(u, "mobile")));
        for (String key : new String[]{"title", "subTitle", "pageImageUrl", "content"}) {
            article.addProperty(key, s(bean, key, ""));
        }
        article.addProperty("userArticleTypeId", s(type, "id"));
        article.addProperty("userArticleTypeName", s(type, "name"));
        article.addProperty("isRelease", !bean.has("isRelease") || b(bean, "isRelease"));
        article.addProperty("userArticleStatus", 0);
        article.addProperty("zanNum", 0);
        article.addProperty("createTime", now());
        article.addProperty("updateTime", now());
        t("userArticles").add(article);
        return Reply.ok(null);
    }

    // ---------------------------------------------------------------- notices

    private Reply notices(Req r) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        List<JsonObject> list = t("notices").stream().filter(n -> visible(n, u)).collect(Collectors.toList());
        return Reply.ok(page(sorted(list, "createTime", true), r, n -> {
            JsonObject out = pick(n, "id", "type", "sourceId", "title", "creator", "message", "createTime");
            out.addProperty("isRead", first("noticeReads", x -> s(n, "id").equals(s(x, "noticeId"))
                    && id(u).equals(s(x, "userId"))) != null);
            out.addProperty("timeText", timeText(s(n, "createTime")));
            return out;
        }));
    }

    private Reply changeRead(Req r) {
        JsonObject u = me(r);
        if (u == null) {
            return Reply.fail(401, "请先登录");
        }
        JsonObject notice = byId("notices", r.p("noticeId"));
        if (notice == null || !visible(notice, u)) {
            return Reply.fail(404, "消息不存在");
        }
        if (first("noticeReads", x -> s(notice, "id").equals(s(x, "noticeId")) && id(u).equals(s(x, "userId"))) == null) {
            JsonObject read = new JsonObject();
            read.addProperty("noticeId", s(notice, "id"));
            read.addProperty("userId", id(u));
            read.addProperty("readTime", now());
            t("noticeReads").add(read);
        }
        return Reply.ok(null);
    }

    /** Notices without a userId are addressed to everyone. */
    private static boolean visible(JsonObject notice, JsonObject u) {
        String to = nz(s(notice, "userId"));
        return to.isEmpty() || to.equals(id(u));
    }

    // ---------------------------------------------------------------- databank

    private Reply databank() {
        JsonArray out = new JsonArray();
        for (JsonObject catalog : t("databank")) {
            JsonObject row = new JsonObject();
            row.addProperty("catalog", s(catalog, "catalog"));
            JsonArray details = new JsonArray();
            for (JsonElement e : catalog.getAsJsonArray("details")) {
                JsonObject detail = e.getAsJsonObject();
                JsonObject d = new JsonObject();
                d.addProperty("name", s(detail, "name"));
                // Entries backed by a table count its rows; the others carry their number.
                d.addProperty("num", detail.has("table") ? t(s(detail, "table")).size() : i(detail, "num", 0));
                details.add(d);
            }
            row.add("details", details);
            out.add(row);
        }
        return Reply.ok(out);
    }

    private Reply medicines(Req r) {
        String keyword = nz(r.p("keyword")).trim();
        List<JsonObject> list = t("medicines").stream()
                .filter(m -> keyword.isEmpty() || nz(s(m, "cpmc")).contains(keyword) || nz(s(m, "scdw")).contains(keyword)
                        || nz(s(m, "pzwh")).contains(keyword) || nz(s(m, "ypbm")).contains(keyword))
                .collect(Collectors.toList());
        return Reply.ok(page(list, r, m -> pick(m, "cpmc", "pzwh", "gg", "jx", "scdw", "ypbm", "ymbmbz")));
    }

    // ---------------------------------------------------------------- files

    private Reply upload(Req r) {
        if (me(r) == null) {
            return Reply.fail(401, "请先登录");
        }
        if (r.fileBytes == null || r.fileBytes.length == 0) {
            return Reply.fail(400, "请选择文件");
        }
        String type = r.fileType;
        if (type == null || type.isEmpty() || "application/octet-stream".equals(type)) {
            type = URLConnection.guessContentTypeFromName(nz(r.fileName));
        }
        String id = newId("f");
        files.put(id, new StoredFile(r.fileBytes, type == null ? "application/octet-stream" : type));
        JsonObject data = new JsonObject();
        data.addProperty("fileId", id);
        data.addProperty("fileUrl", fileUrl(r, id));
        return Reply.ok(data);
    }

    private Reply getFile(Req r) {
        StoredFile file = files.get(r.tail);
        if (file == null) {
            return new Reply(404, "text/plain; charset=utf-8", "file not found".getBytes(StandardCharsets.UTF_8));
        }
        return new Reply(200, file.type, file.bytes);
    }

    private Reply systemSetting(Req r) {
        JsonObject setting = seed.has("systemSetting") ? seed.getAsJsonObject("systemSetting") : new JsonObject();
        JsonObject out = pick(setting, "isShow", "showSmallImage");
        out.addProperty("image", fileUrl(r, s(setting, "imageFileId")));
        out.addProperty("smallImage", fileUrl(r, s(setting, "smallImageFileId")));
        return Reply.ok(out);
    }

    /** The address a file is served from; empty for no file. */
    private static String fileUrl(Req r, String fileId) {
        if (fileId == null || fileId.isEmpty()) {
            return "";
        }
        return fileId.startsWith("http") ? fileId : r.base + "Tools/GetFile/" + fileId;
    }

    // ---------------------------------------------------------------- helpers

    private interface Action {
        Reply run(JsonObject user);
    }

    private Reply withUser(Req r, Action action) {
        JsonObject u = me(r);
        return u == null ? Reply.fail(401, "请先登录") : action.run(u);
    }

    /** The user named by the request's "userId" header. */
    private JsonObject me(Req r) {
        if (r.userId == null || r.userId.isEmpty()) {
            return null;
        }
        return first("users", u -> r.userId.equals(s(u, "userId")));
    }

    private static String id(JsonObject user) {
        return s(user, "userId");
    }

    private List<JsonObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    private JsonObject first(String table, Predicate<JsonObject> test) {
        for (JsonObject row : t(table)) {
            if (test.test(row)) {
                return row;
            }
        }
        return null;
    }

    private JsonObject byId(String table, String id) {
        return id == null ? null : first(table, row -> id.equals(s(row, "id")));
    }

    private List<JsonObject> where(String table, String key, String value) {
        return t(table).stream().filter(row -> nz(value).equals(nz(s(row, key)))).collect(Collectors.toList());
    }

    private static List<JsonObject> sorted(List<JsonObject> rows, String key, boolean descending) {
        List<JsonObject> list = new ArrayList<>(rows);
        Comparator<JsonObject> order = Comparator.comparing(row -> s(row, key, ""));
        list.sort(descending ? order.reversed() : order);
        return list;
    }

    private static JsonArray array(List<JsonObject> rows, Function<JsonObject, JsonElement> mapper) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(mapper.apply(row));
        }
        return out;
    }

    /** One page (pageIndex from 1, pageSize default 10) of rows. */
    private static JsonArray page(List<JsonObject> rows, Req r, Function<JsonObject, JsonElement> mapper) {
        int pageIndex = Math.max(1, parseInt(r.p("pageIndex"), 1));
        int size = Math.max(1, parseInt(r.p("pageSize"), 10));
        int from = (pageIndex - 1) * size;
        return array(from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size)),
                mapper);
    }

    private static JsonObject pick(JsonObject row, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            if (row.has(key)) {
                out.add(key, row.get(key).deepCopy());
            }
        }
        return out;
    }

    private static JsonObject nameJson(JsonObject row, String nameKey) {
        JsonObject out = new JsonObject();
        out.addProperty("id", s(row, "id"));
        out.addProperty("name", s(row, nameKey));
        return out;
    }

    private static JsonObject body(Req r) {
        try {
            return JsonParser.parseString(nz(r.json)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String newId(String prefix) {
        return prefix + (nextId++);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static LocalDateTime time(String text) {
        try {
            return text == null ? null : LocalDateTime.parse(text.trim(), TIME);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** "刚刚", "5分钟前", "3小时前", "2天前", or the date for older times. */
    private static String timeText(String createTime) {
        LocalDateTime time = time(createTime);
        if (time == null) {
            return nz(createTime);
        }
        long minutes = Duration.between(time, LocalDateTime.now()).toMinutes();
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30L * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return createTime.substring(0, 10);
    }

    private static String number(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String esc(String text) {
        return nz(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String nz(String text) {
        return text == null ? "" : text;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String s(JsonObject o, String key, String fallback) {
        String value = s(o, key);
        return value == null ? fallback : value;
    }

    private static int i(JsonObject o, String key, int fallback) {
        return parseInt(s(o, key), fallback);
    }

    private static double d(JsonObject o, String key) {
        return parseDouble(s(o, key), 0);
    }

    private static boolean b(JsonObject o, String key) {
        return "true".equals(s(o, key));
    }

    private static int parseInt(String text, int fallback) {
        try {
            return text == null ? fallback : (int) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double parseDouble(String text, double fallback) {
        try {
            return text == null || text.trim().isEmpty() ? fallback : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static List<String> strings(JsonElement array) {
        List<String> list = new ArrayList<>();
        if (array != null && array.isJsonArray()) {
            for (JsonElement e : array.getAsJsonArray()) {
                list.add(e.getAsString());
            }
        }
        return list;
    }
}
