// The API server's problem (feedback) endpoints, part of its stand-in (see ApiServer): the reports that users
// send are kept in memory, and the common list (searched) and a user's history are computed from them. A report
// keeps its pictures' object keys; the lists give them as their addresses (ApiServer.picture).
// The official reply is the service staff's part: answer(..) gives it.
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ProblemRoutes implements ApiServer.Routes {

    private static final int PAGE_SIZE = 10;

    private final ApiServer server;
    private final List<JSONObject> problems = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger(500);

    public ProblemRoutes(ApiServer server) {
        this.server = server;
    }

    /** The reports kept, oldest first. */
    public List<JSONObject> problems() {
        return new ArrayList<>(problems);
    }

    /** The official reply to a report. */
    public void answer(String problemId, String content) throws Exception {
        for (JSONObject problem : problems) {
            if (problem.getString("problem_id").equals(problemId)) {
                problem.put("problem_reply", new JSONObject().put("problem_id", problemId).put("reply_content", content));
            }
        }
    }

    @Override
    public JSONObject reply(String path, Map<String, String> p) throws Exception {
        switch (path) {
            case "/api/2022102501": // send a report: problem_content, problem_imgs (a JSON array of image paths)
                String uid = p.get("uid");
                JSONObject problem = new JSONObject()
                        .put("problem_id", String.valueOf(nextId.incrementAndGet()))
                        .put("uid", uid)
                        .put("is_open", 0)
                        .put("problem_content", p.getOrDefault("problem_content", ""))
                        .put("user_info", new JSONObject().put("uid", uid).put("nickname", uid));
                if (p.containsKey("problem_imgs")) problem.put("problem_imgs", new JSONArray(p.get("problem_imgs")).toString());
                problems.add(problem);
                return server.envelope(200, "提交成功", new JSONObject().put("status", 200).put("message", "提交成功"));
            case "/api/getProblemListUrl": // common problems, newest first, searched by search_problem
                return page(p, null, p.get("search_problem"));
            case "/api/2022102502": // one user's reports (problem_uid), newest first
                return page(p, p.get("problem_uid"), null);
            default:
                return null;
        }
    }

    private JSONObject page(Map<String, String> p, String uid, String keyword) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (int i = problems.size() - 1; i >= 0; i--) {
            JSONObject problem = problems.get(i);
            if (uid != null && !uid.equals(problem.getString("uid"))) continue;
            if (keyword != null && !problem.getString("problem_content").contains(keyword)) continue;
            found.add(problem);
        }
        int page = p.containsKey("page") ? Integer.parseInt(p.get("page")) : 1;
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            JSONObject problem = new JSONObject(found.get(i).toString());
            if (problem.has("problem_imgs")) {
                JSONArray images = new JSONArray();
                JSONArray keys = new JSONArray(problem.getString("problem_imgs"));
                for (int k = 0; k < keys.length(); k++) images.put(server.picture(keys.getString(k)));
                problem.put("problem_imgs", images.toString());
            }
            data.put(problem);
        }
        // The app's model reads the list as the "data" of the decrypted object (ProblemModel.getData()).
        return server.envelope(200, "ok", new JSONObject().put("status", 200).put("message", "ok").put("data", data));
    }
}
