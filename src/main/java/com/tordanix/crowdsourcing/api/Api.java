/*
 * Sends POST requests to the backend and hands each answer to a ResultCallback. Each public method
 * picks an endpoint path and either name/value form fields, a JSON string or a local file, and
 * passes them to post, postJson or uploadFile. These wrap the work in a Request and give it to
 * enqueue, which reads the signed-in user's id, shows the callback's progress dialog and runs the
 * request on EXECUTOR. On the worker, open builds the connection from the base URL and path, the
 * body is written, read returns the answer text, and ResultCallback.deliver parses it and moves to
 * the main thread. The shared state is the thread pool, AppInfo (user and location) and the
 * application instance that open needs for the base URL.
 */
package com.tordanix.crowdsourcing.api;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.SApplication;
import com.tordanix.crowdsourcing.data.AppInfo;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's HTTP client: one static method per backend call. Requests run on a background thread
 * and post form fields (or a JSON body, or a file) to {@code <api_base_url><Controller>/<Action>};
 * the signed-in user goes along in the "userId" header. Answers reach the {@link ResultCallback}
 * on the main thread.
 */
public class Api {

    /**
     * Sent as pageSize by the paged calls. getArticleList is the exception: it sends a size given
     * by its caller.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * A cached pool starts a new thread whenever none is idle, so the number of requests in flight
     * has no limit. Idle threads are reused. Daemon threads do not keep the process alive, and the
     * "api" name makes them easy to spot in thread dumps.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "api");
        thread.setDaemon(true);
        return thread;
    });

    // ---------------------------------------------------------------- account

    public static void login(String mobile, String code, String thirdType, String thirdUid, String thirdName,
                             String isApp, ResultCallback callback) {
        // Null arguments are dropped by encode. A phone login with no third-party values sends
        // only mobile, code and isApp. When no user is stored yet, enqueue sends no userId header.
        post("User/Login", callback, "mobile", mobile, "code", code, "thirdType", thirdType,
                "thirdUid", thirdUid, "thirdName", thirdName, "isApp", isApp);
    }

    /**
     * The user id goes in the form as an explicit field here. The header set in open is separate
     * and comes from AppInfo.
     */
    public static void pushRegister(String clientId, String deviceId, String userId, ResultCallback callback) {
        post("User/PushRegister", callback, "clientId", clientId, "deviceId", deviceId, "userId", userId);
    }

    /**
     * Sets the real name and ID number.
     */
    public static void updatePersonalInfo(String name, String idCard, ResultCallback callback) {
        // Same endpoint as the long overload, but the form carries only name and idCard. Fields
        // this call does not send are absent from the body, not sent empty.
        post("User/UpdatePersonalInfo", callback, "name", name, "idCard", idCard);
    }

    /**
     * Saves the profile; empty name, ID number, gender and education and a null age leave those
     * unchanged.
     */
    public static void updatePersonalInfo(String headIconFileId, String name, String gender, String age,
                                          String registerAddress, String liveAddress, String education,
                                          String firstWorkDate, String industry, String major, String idCard,
                                          String registerProvince, String registerCity, String registerArea,
                                          String liveProvince, String liveCity, String liveArea,
                                          String socialNumber, String socialProvince, String socialCity,
                                          String socialArea, String department, String jobIntention,
                                          ResultCallback callback) {
        // encode keeps fields in argument order, because it uses a LinkedHashMap. Null values are
        // left out, and empty strings go out as "name=".
        post("User/UpdatePersonalInfo", callback, "headIconFileId", headIconFileId, "name", name,
                "gender", gender, "age", age, "registerAddress", registerAddress, "liveAddress", liveAddress,
                "education", education, "firstWorkDate", firstWorkDate, "industry", industry, "major", major,
                "idCard", idCard, "registerProvince", registerProvince, "registerCity", registerCity,
                "registerArea", registerArea, "liveProvince", liveProvince, "liveCity", liveCity,
                "liveArea", liveArea, "socialNumber", socialNumber, "socialProvince", socialProvince,
                "socialCity", socialCity, "socialArea", socialArea, "department", department,
                "jobIntention", jobIntention);
    }

    /**
     * Real-name check with both sides of the ID card as Base64 images.
     */
    public static void authentication(String name, String idCard, String frontImage, String backImage,
                                      ResultCallback callback) {
        // The Base64 images travel as ordinary form fields. URLEncoder percent-escapes their '+',
        // '/' and '=' characters, so each image grows in transit.
        post("User/Authentication", callback, "name", name, "idCard", idCard, "frontImage", frontImage,
                "backImage", backImage);
    }

    public static void getUser(ResultCallback callback) {
        // With no pairs, encode returns an empty string and the request body is empty. The user is
        // identified only by the userId header.
        post("User/GetUser", callback);
    }

    public static void getPersonalInfo(ResultCallback callback) {
        post("User/GetPersonalInfo", callback);
    }

    /**
     * Succeeds when the profile is complete enough for work reports.
     */
    public static void checkMyInfo(ResultCallback callback) {
        post("User/CheckMyInfo", callback);
    }

    public static void logout(ResultCallback callback) {
        post("User/Logout", callback);
    }

    public static void deleteAccount(ResultCallback callback) {
        post("User/DeleteAccount", callback);
    }

    // ---------------------------------------------------------------- mine

    public static void getBankList(ResultCallback callback) {
        post("Bank/GetList", callback);
    }

    /**
     * The user's own bank account, when no service provider is chosen.
     */
    public static void updateBankInfo(String bank, String bankNo, ResultCallback callback) {
        // Both values go out even when empty, because encode drops only nulls.
        post("Bank/UpdateUserBank", callback, "bank", bank, "bankNo", bankNo);
    }

    /**
     * The bank account kept for one service provider; an empty id adds it.
     */
    public static void editBank(String id, String bank, String bankNo, String serviceProviderId,
                                ResultCallback callback) {
        // An empty id is still sent as "id=", since only null is dropped. The server tells an add
        // from an edit by that value.
        post("Bank/Edit", callback, "id", id, "bank", bank, "bankNo", bankNo, "serviceProviderId",
                serviceProviderId);
    }

    public static void feedback(String content, String mobile, ResultCallback callback) {
        post("Feedback/Add", callback, "content", content, "mobile", mobile);
    }

    public static void getIssueList(int page, String keyword, ResultCallback callback) {
        // A null keyword is left out of the form. The int page is boxed and written through
        // String.valueOf, so page 2 becomes "pageIndex=2".
        post("Issue/GetList", callback, "pageIndex", page, "pageSize", PAGE_SIZE, "keyword", keyword);
    }

    public static void getFavoriteTaskList(int page, ResultCallback callback) {
        post("Task/GetFavoriteList", callback, "pageIndex", page, "pageSize", PAGE_SIZE);
    }

    public static void getUserSignInfo(ResultCallback callback) {
        post("Contract/GetUserSignInfo", callback);
    }

    public static void getContractList(ResultCallback callback) {
        post("Contract/GetList", callback);
    }

    // ---------------------------------------------------------------- tasks

    public static void getTaskList(int page, String sortField, int type, String address, String category,
                                   String order, String firstLevel, String secondLevel, ResultCallback callback) {
        // Fills channel, dosageForm and searchText with null. encode drops these, so the form has
        // no such fields at all.
        getTaskList(page, sortField, type, address, category, order, firstLevel, secondLevel, null, null, null,
                callback);
    }

    /**
     * Task square: filters are skipped when null or empty; sortField is CreateTime or TaskPrice,
     * order Desc or Asc.
     */
    public static void getTaskList(int page, String sortField, int type, String address, String category,
                                   String order, String firstLevel, String secondLevel, String channel,
                                   String dosageForm, String searchText, ResultCallback callback) {
        // The int type is boxed and so never null: type 0 is sent as "type=0". An empty filter
        // string is sent as "address=". Skipping empties is left to the receiving side.
        post("Task/GetList", callback, "pageIndex", page, "pageSize", PAGE_SIZE, "sortField", sortField,
                "type", type, "address", address, "category", category, "order", order,
                "firstLevel", firstLevel, "secondLevel", secondLevel, "channel", channel,
                "dosageForm", dosageForm, "searchText", searchText);
    }

    public static void getTaskType(ResultCallback callback) {
        post("Task/GetTaskType", callback);
    }

    public static void getRecruitType(ResultCallback callback) {
        post("Task/GetRecruitType", callback);
    }

    public static void getTaskDetail(String taskId, ResultCallback callback) {
        post("Task/GetDetail", callback, "taskId", taskId);
    }

    public static void addFavoriteTask(String taskId, ResultCallback callback) {
        post("Task/AddFavorite", callback, "taskId", taskId);
    }

    public static void removeFavoriteTask(String taskId, ResultCallback callback) {
        post("Task/RemoveFavorite", callback, "taskId", taskId);
    }

    /**
     * Signs up; data is {isTake}: true when the sign-up waits for the enterprise (the first tab of
     * Task management), false when the task was taken at once.
     */
    public static void signUp(String taskId, ResultCallback callback) {
        post("Task/SignUp", callback, "taskId", taskId);
    }

    /**
     * Data is a Base64 PNG of the task's share code.
     */
    public static void getWxQrCode(String taskId, ResultCallback callback) {
        post("Task/GetWxQrCode", callback, "taskId", taskId);
    }

    /**
     * Counts of the user's tasks per tab: {signedNum, takedNum, finishedNum}.
     */
    public static void getTaskInfo(boolean isCrowdPush, ResultCallback callback) {
        // The boxed boolean is written as "isCrowdPush=true" or "isCrowdPush=false".
        post("UserTask/GetCount", callback, "isCrowdPush", isCrowdPush);
    }

    /**
     * The user's tasks of one tab (0 signed, 1 taken, 2 finished); each row's id is the user-task id.
     */
    public static void getMyTaskList(int page, int status, boolean isCrowdPush, ResultCallback callback) {
        // Status and isCrowdPush are always present. Only pageIndex changes between pages of the
        // same tab.
        post("UserTask/GetList", callback, "pageIndex", page, "pageSize", PAGE_SIZE, "status", status,
                "isCrowdPush", isCrowdPush);
    }

    public static void getMyDetail(String userTaskId, ResultCallback callback) {
        post("UserTask/GetDetail", callback, "userTaskId", userTaskId);
    }

    public static void cancelSign(String userTaskId, ResultCallback callback) {
        post("UserTask/CancelSign", callback, "userTaskId", userTaskId);
    }

    public static void finishTask(String userTaskId, ResultCallback callback) {
        post("UserTask/Finish", callback, "userTaskId", userTaskId);
    }

    public static void removeTask(String userTaskId, ResultCallback callback) {
        post("UserTask/Remove", callback, "userTaskId", userTaskId);
    }

    /**
     * Data is {count}: the user's tasks with news not yet seen.
     */
    public static void getUnReadNumTask(boolean isCrowdPush, ResultCallback callback) {
        post("UserTask/GetUnReadCount", callback, "isCrowdPush", isCrowdPush);
    }

    public static void getTaskReportList(String taskId, ResultCallback callback) {
        post("TaskReport/GetFormList", callback, "taskId", taskId);
    }

    public static void getTaskReportSettingDetail(String formId, ResultCallback callback) {
        post("TaskReport/GetFormDetail", callback, "formId", formId);
    }

    public static void getTaskReportHistory(int page, String formId, String userTaskId, ResultCallback callback) {
        // Either id may be null, in which case its field is simply not sent.
        post("TaskReport/GetHistory", callback, "pageIndex", page, "pageSize", PAGE_SIZE, "formId", formId,
                "userTaskId", userTaskId);
    }

    public static void getTaskReportHistoryDetail(String historyId, ResultCallback callback) {
        post("TaskReport/GetHistoryDetail", callback, "historyId", historyId);
    }

    /**
     * Saves a task report form: details is [{key: fieldId, value}]; a non-empty historyId changes
     * that report.
     */
    public static void saveTaskReport(String userTaskId, String formId, String historyId, JSONArray details,
                                      ResultCallback callback) {
        // The array is serialized once, with JSONArray.toString, and then URL-encoded as a single
        // form field. With null details the field is omitted.
        post("TaskReport/Save", callback, "userTaskId", userTaskId, "formId", formId, "historyId", historyId,
                "details", details == null ? null : details.toString());
    }

    public static void getTaskReportFormList(int page, String userTaskId, ResultCallback callback) {
        post("TaskReport/GetUserTaskHistory", callback, "pageIndex", page, "pageSize", PAGE_SIZE,
                "userTaskId", userTaskId);
    }

    // ---------------------------------------------------------------- reports

    public static void getEnterpriseList(ResultCallback callback) {
        post("Report/GetEnterpriseList", callback);
    }

    public static void getReportSetting(String enterpriseId, ResultCallback callback) {
        post("Report/GetFormList", callback, "enterpriseId", enterpriseId);
    }

    public static void getReportSettingDetail(String formId, ResultCallback callback) {
        post("Report/GetFormDetail", callback, "formId", formId);
    }

    public static void getReportHistory(int page, String formId, ResultCallback callback) {
        post("Report/GetHistory", callback, "pageIndex", page, "pageSize", PAGE_SIZE, "formId", formId);
    }

    public static void getReportHistoryDetail(String historyId, ResultCallback callback) {
        post("Report/GetHistoryDetail", callback, "historyId", historyId);
    }

    /**
     * Saves a work report form: details is [{key: fieldId, value}]; a non-empty historyId changes
     * that report.
     */
    public static void saveReport(String formId, String historyId, JSONArray details, ResultCallback callback) {
        // Same encoding as saveTaskReport: one "details" field holding the JSON text, and null
        // historyId omitted.
        post("Report/Save", callback, "formId", formId, "historyId", historyId,
                "details", details == null ? null : details.toString());
    }

    /**
     * Daily (0), weekly (1) or monthly (2) work report.
     */
    public static void workReport(int type, String completed, String plan, String help, String fileId,
                                  String memo, ResultCallback callback) {
        // Type is always sent. Null text fields or fileId are left out of the form.
        post("WorkReport/Add", callback, "type", type, "completed", completed, "plan", plan, "help", help,
                "fileId", fileId, "memo", memo);
    }

    /**
     * action is GetDailyList, GetWeeklyList or GetMonthlyList.
     */
    public static void getWorkReport(String action, int page, ResultCallback callback) {
        // The action name is concatenated straight into the path, for example
        // "WorkReport/GetDailyList". An unknown action reaches the server as written.
        post("WorkReport/" + action, callback, "pageIndex", page, "pageSize", PAGE_SIZE);
    }

    public static void getRecordWorkReportList(int page, ResultCallback callback) {
        post("WorkRecord/GetList", callback, "pageIndex", page, "pageSize", PAGE_SIZE);
    }

    /**
     * json is a WorkRecordBean.
     */
    public static void addRecordWork(String json, ResultCallback callback) {
        // Sent as the raw request body with a JSON content type, not as a form field.
        postJson("WorkRecord/Add", json, callback);
    }

    public static void updateRecordWork(String json, ResultCallback callback) {
        postJson("WorkRecord/Update", json, callback);
    }

    public static void removeRecordWork(String id, ResultCallback callback) {
        post("WorkRecord/Remove", callback, "id", id);
    }

    /**
     * Data is {number, list}; taskId may be the task id or the user-task id.
     */
    public static void getRecordNumberReportList(int page, String taskId, ResultCallback callback) {
        // The same taskId field carries either kind of id. The form has no field telling the two
        // apart.
        post("NumberRecord/GetList", callback, "pageIndex", page, "pageSize", PAGE_SIZE, "taskId", taskId);
    }

    /**
     * json is a NumberRecordBean.
     */
    public static void addRecordNumber(String json, ResultCallback callback) {
        postJson("NumberRecord/Add", json, callback);
    }

    public static void updateRecordNumber(String json, ResultCallback callback) {
        postJson("NumberRecord/Update", json, callback);
    }

    public static void removeRecordNumber(String id, ResultCallback callback) {
        post("NumberRecord/Remove", callback, "id", id);
    }

    public static void addActivityReport(String name, String businessRepresentative, String cityManager,
                                         String activeMode, String mainPushGoods, String singleProductSales,
                                         String todaySales, String giftUseNumber, ResultCallback callback) {
        post("ActivityReport/Add", callback, "name", name, "businessRepresentative", businessRepresentative,
                "cityManager", cityManager, "activeMode", activeMode, "mainPushGoods", mainPushGoods,
                "singleProductSales", singleProductSales, "todaySales", todaySales, "giftUseNumber", giftUseNumber);
    }

    public static void getActivityReportList(int page, ResultCallback callback) {
        post("ActivityReport/GetList", callback, "pageIndex", page, "pageSize", PAGE_SIZE);
    }

    public static void addVisitLog(String visitObject, String visitType, String target, String result, String memo,
                                   String fileId, String lng, String lat, String address, ResultCallback callback) {
        post("VisitLog/Add", callback, "visitObject", visitObject, "visitType", visitType, "target", target,
                "result", result, "memo", memo, "fileId", fileId, "lng", lng, "lat", lat, "address", address);
    }

    // ---------------------------------------------------------------- sign-in and location

    /**
     * With a userTaskId: the task's completion report (text and comma-joined file ids). Without:
     * an attendance sign-in at the given place.
     */
    public static void mobileSign(String userTaskId, String address, String lng, String lat, String memo,
                                  String fileIds, ResultCallback callback) {
        // A null userTaskId is dropped by encode, so that field is absent rather than empty. A
        // null fileIds is dropped the same way.
        post("Sign/MobileSign", callback, "userTaskId", userTaskId, "address", address, "lng", lng, "lat", lat,
                "memo", memo, "fileIds", fileIds);
    }

    /**
     * Data is {num}: this month's sign-ins.
     */
    public static void getMonthSignNumber(ResultCallback callback) {
        post("Sign/GetMonthSignNumber", callback);
    }

    /**
     * The body is in the Baidu geocoder shape: {result: {location: {lat, lng}}}.
     */
    public static void getLocation(String address, ResultCallback callback) {
        // The address is sent as given. The Baidu-shaped body reaches the callback through
        // onSuccessString only when the envelope marks success.
        post("Map/Geocoder", callback, "address", address);
    }

    /**
     * Places near the last known location, nearest first, in the Baidu place-search shape:
     * {results: [{name, address, detail_info: {distance}}]}; pageIndex starts at 0.
     */
    public static void getBaiduPoi(String pageIndex, ResultCallback callback) {
        // Latitude and longitude are read from AppInfo when this method is called, on the calling
        // thread, not when the worker runs. Unlike the other paged calls, pageIndex arrives here
        // as a String.
        post("Map/Poi", callback, "pageIndex", pageIndex, "pageSize", PAGE_SIZE,
                "lat", AppInfo.getLatitude(), "lng", AppInfo.getLongitude());
    }

    // ---------------------------------------------------------------- summary

    public static void getWorkSummaryHistory(int page, ResultCallback callback) {
        post("WorkSummary/GetList", callback, "pageIndex", page, "pageSize", PAGE_SIZE);
    }

    /**
     * json is {userId, workSummaryId, status: 1 or -1, rejectMemo}.
     */
    public static void confirmWorkSummary(String json, ResultCallback callback) {
        postJson("WorkSummary/Confirm", json, callback);
    }

    // ---------------------------------------------------------------- articles

    public static void getBanner(String type, ResultCallback callback) {
        post("Article/GetBanner", callback, "type", type);
    }

    public static void getArticleList(String type, String page, String size, ResultCallback callback) {
        // Page and size are both strings supplied by the caller. This call does not use PAGE_SIZE.
        post("Article/GetList", callback, "type", type, "pageIndex", page, "pageSize", size);
    }

    public static void getUserArticleType(ResultCallback callback) {
        post("UserArticle/GetTypeList", callback);
    }

    /**
     * The newest released version of the app: {versionCode, versionName}.
     */
    public static void getAppVersion(ResultCallback callback) {
        post("Tools/GetAppVersion", callback);
    }

    /**
     * The published articles of one article type, newest first; data is a list of ArticlePublishBean.
     */
    public static void getUserArticleList(int page, String typeId, ResultCallback callback) {
        // The type id goes in the form as userArticleTypeId. A null typeId is left out.
        post("UserArticle/GetList", callback, "pageIndex", page, "pageSize", PAGE_SIZE, "userArticleTypeId", typeId);
    }

    /**
     * json is an ArticlePublishBean.
     */
    public static void publishArticle(String json, ResultCallback callback) {
        // The bean's JSON is posted as the request body, as in the record add and update calls.
        postJson("UserArticle/Publish", json, callback);
    }

    // ---------------------------------------------------------------- notices

    public static void getPushLog(int page, ResultCallback callback) {
        post("Notice/GetList", callback, "pageIndex", page, "pageSize", PAGE_SIZE);
    }

    public static void changeRead(String noticeId, ResultCallback callback) {
        post("Notice/ChangeRead", callback, "noticeId", noticeId);
    }

    // ---------------------------------------------------------------- databank

    public static void getDatabankList(ResultCallback callback) {
        post("Databank/GetCatalog", callback);
    }

    public static void getMedicineList(int page, String keyword, ResultCallback callback) {
        post("Databank/GetMedicineList", callback, "pageIndex", page, "pageSize", PAGE_SIZE, "keyword", keyword);
    }

    // ---------------------------------------------------------------- files

    /**
     * Data is a SystemSettingBean: the welfare images and whether to show them.
     */
    public static void getSystemSetting(ResultCallback callback) {
        post("Tools/GetSystemSetting", callback);
    }

    /**
     * Uploads a local file; data is {fileId, fileUrl}. Files are read back from
     * {@code <api_base_url>Tools/GetFile/<fileId>}.
     */
    public static void uploadFile(String localPath, ResultCallback callback) {
        // Unlike post, the file is opened and read on the worker thread, inside the Request, so a
        // missing path is only found there.
        enqueue(callback, userId -> {
            File file = new File(localPath);
            // The nanoTime suffix makes each upload's boundary different. The same string opens
            // the single part and closes the body.
            String boundary = "----crowdsourcing" + System.nanoTime();
            HttpURLConnection connection = open("Tools/UploadFile", userId);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // The type is guessed from the file extension only, so "a.jpg" gives image/jpeg. An
            // unknown extension falls back to application/octet-stream.
            String contentType = URLConnection.guessContentTypeFromName(file.getName());
            if (contentType == null) {
                contentType = "application/octet-stream";
            }
            // Both streams are closed before the answer is read. A missing file throws
            // FileNotFoundException, which is an IOException. enqueue catches it and the callback
            // gets the network error.
            try (OutputStream out = connection.getOutputStream(); InputStream in = new FileInputStream(file)) {
                // Writes the header of the one part, named "file", with the file name and guessed
                // type, then a blank line before the raw bytes.
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: " + contentType + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                copy(in, out);
                // The leading CRLF ends the file bytes. The "--" after the boundary marks the end
                // of the multipart body.
                out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            }
            return read(connection);
        });
    }

    // ---------------------------------------------------------------- plumbing

    private interface Request {
        /**
         * Receives the user id captured in enqueue. Any IOException or RuntimeException it throws
         * becomes a null body in enqueue.
         */
        String run(String userId) throws IOException;
    }

    /**
     * Form post of name/value pairs; null values are left out.
     */
    private static void post(String path, ResultCallback callback, Object... pairs) {
        // Encoded on the calling thread before queuing, so later changes to argument objects do
        // not reach the request. A trailing key with no value is ignored.
        final String form = encode(pairs);
        enqueue(callback, userId -> {
            HttpURLConnection connection = open(path, userId);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Closing the stream completes the body. read's getResponseCode then waits for the
            // answer.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            return read(connection);
        });
    }

    private static void postJson(String path, String json, ResultCallback callback) {
        enqueue(callback, userId -> {
            HttpURLConnection connection = open(path, userId);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                // A null json is sent as an empty body rather than the text "null".
                out.write((json == null ? "" : json).getBytes(StandardCharsets.UTF_8));
            }
            return read(connection);
        });
    }

    /**
     * Takes the user id now, on the calling thread, and runs the request in the background.
     */
    private static void enqueue(ResultCallback callback, Request request) {
        // Read here, on the caller's thread. A logout after this point does not change the header
        // of a request already queued. With no stored user, the header is omitted.
        final String userId = AppInfo.userInfo != null ? AppInfo.userInfo.getUserId() : null;
        // A null callback is replaced with one that has no Context. Its start shows no dialog and
        // its onFailure shows no toast, so the answer is parsed and then dropped.
        final ResultCallback cb = callback != null ? callback : new ResultCallback(null);
        // Called before execute so the dialog is shown on the caller's thread. The worker cannot
        // deliver and dismiss it before it exists.
        cb.start();
        EXECUTOR.execute(() -> {
            String body;
            try {
                // Every IOException, including timeouts and unknown hosts, and every
                // RuntimeException ends as a null body. deliver reports a null body as
                // NETWORK_ERROR.
                body = request.run(userId);
            } catch (IOException | RuntimeException e) {
                body = null;
            }
            // Called on the worker thread. deliver parses there and posts the callbacks to the
            // main looper itself.
            cb.deliver(body);
        });
    }

    private static HttpURLConnection open(String path, String userId) throws IOException {
        // Needs SApplication.onCreate to have stored the instance. Otherwise the
        // NullPointerException raised here is caught in enqueue and shows up as a network error.
        // The path is appended as is, so the base must end with "/" to give, for example,
        // "…/User/Login".
        String base = SApplication.getInstance().getString(R.string.api_base_url);
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // A connect taking over 10 s, or a read idle for over 30 s, throws SocketTimeoutException.
        // That is an IOException, so the callback sees NETWORK_ERROR.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        connection.setRequestProperty("Accept", "application/json");
        // Without a signed-in user the header is left out, not sent empty.
        if (userId != null) {
            connection.setRequestProperty("userId", userId);
        }
        return connection;
    }

    /**
     * The body of any answer; null when there is none.
     */
    private static String read(HttpURLConnection connection) throws IOException {
        try {
            // Codes below 400 are read from the input stream and 400 or above from the error
            // stream. A 500 with a JSON body still reaches deliver and can show the server's
            // message.
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            // The error stream can be null when the server sent no body. A null return is reported
            // like a network failure.
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream input = in) {
                copy(input, buffer);
            }
            // The whole body is buffered and then decoded as UTF-8.
            return buffer.toString("UTF-8");
        } finally {
            // Runs even when reading throws, so the connection is released on every path.
            connection.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read returns -1 at end of stream. Used for both upload
        // bodies and answers.
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            out.write(chunk, 0, n);
        }
    }

    private static String encode(Object... pairs) {
        Map<String, Object> fields = new LinkedHashMap<>();
        // Walks the arguments as key, value pairs. The i + 1 < length test skips a dangling last
        // key. Pairs whose value is null are dropped here.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                // A repeated key replaces the earlier value but keeps the earlier position,
                // because that is how LinkedHashMap.put behaves.
                fields.put(String.valueOf(pairs[i]), pairs[i + 1]);
            }
        }
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, Object> field : fields.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // Example: pairs ("pageIndex", 1, "keyword", "a b", "x", null) give
                // "pageIndex=1&keyword=a+b". URLEncoder turns a space into "+", and String.valueOf
                // turns the boxed 1 into "1".
                form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch only turns the
            // checked exception into an unchecked one.
            throw new IllegalStateException(e);
        }
        return form.toString();
    }
}
