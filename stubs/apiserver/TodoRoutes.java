// Stand-in for the API server's to-do endpoints (part of the server replacement, see ApiServer): each user's
// categories and to-dos kept in memory. A user starts with one category. A to-do falls in its section by its
// date: no date, today (or an earlier day), tomorrow, later ("farther"); a checked one is done ("success").
// Lists are in the user's order, which the sort endpoints change ("0" as behind_target_id means first). What names
// no category or to-do of the user's is refused.
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TodoRoutes implements ApiServer.Routes {

    public static class TodoClass {
        public final String id;
        public String name;

        public TodoClass(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static class Todo {
        public final String id;
        public String classId;
        public String title;
        public LocalDate date;
        public boolean done;

        public Todo(String id) {
            this.id = id;
        }
    }

    /** One user's categories and to-dos, each list in the user's order. */
    public static class Store {
        // The tests read them while the server thread changes them.
        public final List<TodoClass> classes = new java.util.concurrent.CopyOnWriteArrayList<>();
        public final List<Todo> todos = new java.util.concurrent.CopyOnWriteArrayList<>();
    }

    private final ApiServer server;
    private final Map<String, Store> stores = new LinkedHashMap<>();
    private int nextId = 1;

    public TodoRoutes(ApiServer server) {
        this.server = server;
    }

    /** The user's categories and to-dos; a new user gets one category. */
    public synchronized Store store(String uid) {
        Store store = stores.get(uid);
        if (store == null) {
            store = new Store();
            store.classes.add(new TodoClass(String.valueOf(nextId++), "默认"));
            stores.put(uid, store);
        }
        return store;
    }

    /** The section a to-do falls in, by its date and checked state. */
    public static String section(Todo todo, LocalDate today) {
        if (todo.done) return "success";
        if (todo.date == null) return "not_date";
        if (!todo.date.isAfter(today)) return "today";
        if (todo.date.equals(today.plusDays(1))) return "tomorrow";
        return "farther";
    }

    @Override
    public synchronized JSONObject reply(String path, Map<String, String> p) throws Exception {
        if (!path.startsWith("/api/get") || !path.contains("Todo")) return null;
        Store store = store(p.get("uid"));
        switch (path) {
            case "/api/getTodoClassListUrl": {
                JSONArray list = new JSONArray();
                for (TodoClass c : page(store.classes, p)) {
                    list.put(new JSONObject().put("class_id", c.id).put("class_name", c.name));
                }
                return server.listReply(list);
            }
            case "/api/getSaveTodoClassUrl": {
                // A save without class_id adds a category.
                TodoClass c = findClass(store, p.get("class_id"));
                if (p.containsKey("class_id") && c == null) return notFound();
                if (c == null) {
                    store.classes.add(new TodoClass(String.valueOf(nextId++), p.get("class_name")));
                } else {
                    c.name = p.get("class_name");
                }
                return server.dataReply(new JSONObject());
            }
            case "/api/getDeleteTodoClassUrl": {
                TodoClass c = findClass(store, p.get("class_id"));
                if (c == null) return notFound();
                store.classes.remove(c);
                store.todos.removeIf(t -> t.classId.equals(c.id));
                return server.dataReply(new JSONObject());
            }
            case "/api/getSortTodoClassUrl": {
                TodoClass c = findClass(store, p.get("class_id"));
                TodoClass behind = findClass(store, p.get("behind_target_id"));
                if (c == null || behind == null && !"0".equals(p.get("behind_target_id"))) return notFound();
                store.classes.remove(c);
                store.classes.add(insertIndex(store.classes, behind), c);
                return server.dataReply(new JSONObject());
            }
            case "/api/getCreateTodoUrl": {
                if (findClass(store, p.get("class_id")) == null) return notFound();
                Todo t = new Todo(String.valueOf(nextId++));
                JSONObject reply = saveTodo(t, p);
                store.todos.add(t);
                return reply;
            }
            case "/api/getTodoSaveUrl": {
                Todo t = findTodo(store, p.get("id"));
                if (t == null || findClass(store, p.get("class_id")) == null) return notFound();
                return saveTodo(t, p);
            }
            case "/api/getTodoCheckUrl": {
                Todo t = findTodo(store, p.get("id"));
                if (t == null) return notFound();
                t.done = !t.done;
                return server.dataReply(new JSONObject());
            }
            case "/api/getTodoDeleteUrl": {
                List<Todo> gone = new ArrayList<>();
                for (String id : String.valueOf(p.get("ids")).split(",")) {
                    Todo t = findTodo(store, id.trim());
                    if (t == null) return notFound();
                    gone.add(t);
                }
                store.todos.removeAll(gone);
                return server.dataReply(new JSONObject());
            }
            case "/api/getTodoSortUrl": {
                Todo t = findTodo(store, p.get("id"));
                Todo behind = findTodo(store, p.get("behind_target_id"));
                if (t == null || behind == null && !"0".equals(p.get("behind_target_id"))) return notFound();
                store.todos.remove(t);
                store.todos.add(insertIndex(store.todos, behind), t);
                return server.dataReply(new JSONObject());
            }
            case "/api/getTodoListUrl": {
                LocalDate today = today();
                String type = p.get("type");
                if (type == null) {
                    JSONObject all = new JSONObject();
                    for (String s : new String[]{"today", "not_date", "tomorrow", "farther", "success"}) {
                        all.put(s, items(page(inSection(store, p.get("class_id"), s, today), p)));
                    }
                    return server.dataReply(all);
                }
                return server.listReply(items(page(inSection(store, p.get("class_id"), type, today), p)));
            }
            default:
                return null;
        }
    }

    /** The day on the server's clock. */
    private LocalDate today() {
        return Instant.ofEpochMilli(server.now()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private JSONObject saveTodo(Todo t, Map<String, String> p) throws Exception {
        t.classId = p.get("class_id");
        t.title = p.get("title");
        String datetime = p.get("datetime");
        t.date = datetime == null || datetime.trim().isEmpty() ? null : LocalDate.parse(datetime.trim());
        return server.dataReply(new JSONObject().put("type", section(t, today())));
    }

    private static List<Todo> inSection(Store store, String classId, String section, LocalDate today) {
        List<Todo> list = new ArrayList<>();
        for (Todo t : store.todos) {
            if (t.classId.equals(classId) && section(t, today).equals(section)) list.add(t);
        }
        return list;
    }

    private static JSONArray items(List<Todo> todos) throws Exception {
        JSONArray list = new JSONArray();
        for (Todo t : todos) {
            list.put(new JSONObject().put("id", t.id).put("title", t.title)
                    .put("date", t.date == null ? "0" : t.date.toString().replace("-", "") + "-0000")
                    .put("datetime", t.date == null ? "" : t.date.toString()));
        }
        return list;
    }

    /** The page asked for (page from 1, limit items each); all of them without a limit. */
    private static <T> List<T> page(List<T> list, Map<String, String> p) {
        if (p.get("limit") == null) return list;
        int limit = Integer.parseInt(p.get("limit"));
        int page = p.get("page") == null ? 1 : Integer.parseInt(p.get("page"));
        int from = Math.min((page - 1) * limit, list.size());
        return list.subList(from, Math.min(from + limit, list.size()));
    }

    /** Where an item goes so that it follows behind; at the front when behind is none ("0"). */
    private static <T> int insertIndex(List<T> list, T behind) {
        return behind == null ? 0 : list.indexOf(behind) + 1;
    }

    private static TodoClass findClass(Store store, String id) {
        for (TodoClass c : store.classes) {
            if (c.id.equals(id)) return c;
        }
        return null;
    }

    private static Todo findTodo(Store store, String id) {
        for (Todo t : store.todos) {
            if (t.id.equals(id)) return t;
        }
        return null;
    }

    private JSONObject notFound() throws Exception {
        return server.envelope(200, "ok", new JSONObject().put("status", 422).put("message", "不存在"));
    }
}
