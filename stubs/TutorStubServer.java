/*
 * TutorStubServer: a local STAND-IN for the three outside servers the app calls, for runs and
 * tests on this machine. It is not the real DeepSeek, Groq or Speechace service and has no language
 * model or speech recogniser behind it.
 *
 *   POST {base}/chat/completions      DeepSeek-style chat (JSON in, JSON out, no streaming)
 *   POST {base}/audio/transcriptions  Groq-style transcription (multipart upload, {"text": ...})
 *   POST {base}/api/scoring/text/v9/json
 *                                     Speechace-style pronunciation scoring (multipart upload of
 *                                     user_audio_file and text, {"status", "text_score": ...})
 *
 * Start:  java stubs/TutorStubServer.java <port>     (port 0 picks a free one; JDK 17+, no deps)
 * It listens on 127.0.0.1 only and prints "listening on http://127.0.0.1:<port>/" once ready.
 * Point the app at it with -Dtutor.deepseek.baseUrl=http://127.0.0.1:<port>/,
 * -Dtutor.groq.baseUrl=http://127.0.0.1:<port>/ and -Dtutor.speechace.baseUrl=http://127.0.0.1:<port>/,
 * and give the tutor a key with -Dtutor.deepseek.apiKey=<any> (see di/NetworkModule).
 *
 * Every answer is computed from the request:
 * - chat: a reply to the last user message, with a "CORRECTION: ..." line when one of the simple
 *   grammar rules below finds a fix in that message;
 * - key takeaways (system prompt names "topMistake", or the user message is a "USER: ..." transcript):
 *   the JSON object {topMistake, explanation, drillPrompt, drillHint} built from the transcript's
 *   USER lines;
 * - exercise (system prompt mentions "exercise", one user message, no history): an exercise built
 *   from the mistake summary;
 * - transcription: an upload that is readable text is returned as its own transcript; other audio
 *   is described by its size and fingerprint; an empty upload gives "".
 * - scoring: the upload is transcribed as above; completeness is the share of the reference text's
 *   words the transcript holds, quality the share of words heard in the reference's order (against
 *   the longer of the two), fluency the share of the heard words that fall in that order.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves HTTP on the loopback address and routes each POST by the end of its path to a chat,
 * transcription or scoring handler. Other methods get 405 and other paths get 404. Chat parses the
 * body with its own JSON reader and chooses a takeaways, exercise or reply text from the system
 * prompt and the last user message. It finds mistakes with a fixed list of regex rules applied in
 * order. Transcription and scoring split the multipart body themselves and treat readable text
 * uploads as their own transcripts. Input errors become 400 replies and other runtime failures
 * become 500.
 */
public class TutorStubServer {
    private static final AtomicInteger COUNTER = new AtomicInteger();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", TutorStubServer::handle);
        server.start();
        System.out.println("TutorStubServer (stand-in for the chat, transcription and scoring APIs) listening on http://127.0.0.1:"
                + server.getAddress().getPort() + "/");
    }

    /**
     * The Authorization header and any key parameter are never read, so any key or none is
     * accepted, whereas the real chat, transcription and scoring services reject requests without
     * a valid key.
     */
    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, error("Use POST"));
            } else if (path.endsWith("/chat/completions")) {
                send(ex, 200, chat(new String(body, StandardCharsets.UTF_8)));
            } else if (path.endsWith("/audio/transcriptions")) {
                send(ex, 200, transcription(ex.getRequestHeaders().getFirst("Content-Type"), body));
            } else if (path.endsWith("/api/scoring/text/v9/json")) {
                send(ex, 200, scoring(ex.getRequestHeaders().getFirst("Content-Type"), body));
            } else {
                send(ex, 404, error("Unknown path " + path));
            }
        } catch (IllegalArgumentException e) {
            send(ex, 400, error(e.getMessage()));
        } catch (RuntimeException e) {
            send(ex, 500, error("Stand-in failed: " + e));
        }
    }

    // ---------------------------------------------------------------- chat

    @SuppressWarnings("unchecked")
    static String chat(String requestJson) {
        Object parsed = new JsonReader(requestJson).read();
        if (!(parsed instanceof Map)) throw new IllegalArgumentException("Body must be a JSON object");
        Map<String, Object> req = (Map<String, Object>) parsed;
        if (!(req.get("messages") instanceof List)) throw new IllegalArgumentException("messages is required");
        String system = "";
        List<String[]> turns = new ArrayList<>();
        for (Object o : (List<Object>) req.get("messages")) {
            Map<String, Object> m = (Map<String, Object>) o;
            String role = String.valueOf(m.get("role"));
            String content = String.valueOf(m.get("content"));
            if (role.equals("system")) system += content + "\n";
            else turns.add(new String[] {role, content});
        }
        String lastUser = null;
        for (String[] t : turns) if (t[0].equals("user")) lastUser = t[1];
        if (lastUser == null) throw new IllegalArgumentException("No user message");
        String content;
        if (system.contains("topMistake") || isTranscript(lastUser)) {
            content = takeaways(lastUser);
        } else if (system.toLowerCase().contains("exercise") && turns.size() == 1) {
            content = exercise(lastUser);
        } else {
            content = reply(lastUser, turns.size());
        }
        // Token counts here are word counts, and prompt_tokens counts the words of the whole raw
        // request body, field names included, rather than the tokenizer counts the real chat API
        // reports.
        int promptTokens = words(requestJson).length;
        int completionTokens = words(content).length;
        // The model is echoed as given, or as the string "null" when absent, and is never checked,
        // whereas the real chat API rejects a missing or unknown model.
        return "{\"id\":\"stub-" + COUNTER.incrementAndGet() + "\",\"object\":\"chat.completion\",\"created\":"
                + System.currentTimeMillis() / 1000 + ",\"model\":" + quote(String.valueOf(req.get("model")))
                + ",\"choices\":[{\"index\":0,\"message\":{\"role\":\"assistant\",\"content\":" + quote(content)
                + "},\"finish_reason\":\"stop\"}],\"usage\":{\"prompt_tokens\":" + promptTokens
                + ",\"completion_tokens\":" + completionTokens + ",\"total_tokens\":"
                + (promptTokens + completionTokens) + "}}";
    }

    static boolean isTranscript(String text) {
        return text.matches("(?s)(USER|ASSISTANT|SYSTEM): .*");
    }

    static String reply(String userText, int turnCount) {
        Fix fix = Fix.find(userText);
        String topic = topic(userText);
        StringBuilder sb = new StringBuilder();
        if (fix != null) {
            sb.append("Good try! One thing to fix: ").append(fix.rule.explanation).append("\n");
        } else {
            sb.append("Well said").append(turnCount > 2 ? " again" : "").append("! ");
        }
        if (userText.trim().endsWith("?")) {
            sb.append("You asked about ").append(topic).append(". What do you think about it yourself?");
        } else {
            sb.append("You wrote ").append(words(userText).length).append(" words about ").append(topic)
                    .append(". Can you tell me more about ").append(topic).append("?");
        }
        if (fix != null) sb.append("\nCORRECTION: ").append(fix.corrected);
        return sb.toString();
    }

    static String takeaways(String transcript) {
        List<String> userLines = new ArrayList<>();
        for (String line : transcript.split("\n")) {
            if (line.startsWith("USER: ")) userLines.add(line.substring(6));
        }
        if (userLines.isEmpty()) userLines.add(transcript);
        Map<Rule, List<Fix>> found = new LinkedHashMap<>();
        for (String line : userLines) {
            for (Fix f : Fix.all(line)) found.computeIfAbsent(f.rule, k -> new ArrayList<>()).add(f);
        }
        String topic = topic(String.join(" ", userLines));
        Map<String, String> out = new LinkedHashMap<>();
        if (found.isEmpty()) {
            out.put("topMistake", "No clear mistakes");
            out.put("explanation", "Your " + userLines.size() + " message(s) about " + topic
                    + " had no mistakes the simple checks look for. Keep building longer sentences.");
            out.put("drillPrompt", "Write three longer sentences about " + topic + ".");
            out.put("drillHint", "Join two ideas with \"because\" or \"but\".");
        } else {
            Rule top = null;
            for (Rule r : found.keySet()) if (top == null || found.get(r).size() > found.get(top).size()) top = r;
            Fix example = found.get(top).get(0);
            out.put("topMistake", top.title);
            out.put("explanation", top.explanation + " It came up " + found.get(top).size()
                    + " time(s), e.g. \"" + example.original.trim() + "\" should be \"" + example.corrected + "\".");
            out.put("drillPrompt", "Rewrite correctly: \"" + example.original.trim() + "\"");
            out.put("drillHint", top.hint);
        }
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : out.entrySet()) {
            if (sb.length() > 1) sb.append(",");
            sb.append(quote(e.getKey())).append(":").append(quote(e.getValue()));
        }
        return sb.append("}").toString();
    }

    static String exercise(String mistakeSummary) {
        Fix fix = Fix.find(mistakeSummary);
        String topic = topic(mistakeSummary);
        if (fix != null) {
            return "Exercise on " + fix.rule.title.toLowerCase() + ":\n1. Correct this sentence: \""
                    + mistakeSummary.trim() + "\"\n2. Write two new sentences about " + topic
                    + " that follow the rule.\nHint: " + fix.rule.hint;
        }
        return "Exercise on \"" + mistakeSummary.trim() + "\":\n1. Write three sentences about " + topic
                + ".\n2. Read them aloud and check each verb.";
    }

    /** The longest word that is not a common one, as a stand-in for what the message is about. */
    static String topic(String text) {
        String best = "that";
        for (String w : words(text)) {
            String lw = w.toLowerCase();
            if (lw.length() > best.length() && !lw.contains("'") && !STOP.contains(" " + lw + " ")) best = lw;
        }
        return best;
    }

    private static final String STOP = " about after again because before could would should their there these those"
            + " which where while with have this that what when your from they them then than very really ";

    static String[] words(String text) {
        String t = text.replaceAll("[^\\p{L}\\p{N}' ]+", " ").trim();
        return t.isEmpty() ? new String[0] : t.split("\\s+");
    }

    // ---------------------------------------------------------------- grammar rules

    enum Rule {
        PRONOUN_I("(?<![\\p{L}'])i(?![\\p{L}])", "I", "Capital I",
                "The pronoun \"I\" is always written with a capital letter.", "Write \"I\" in capitals, even mid-sentence."),
        DOESNT("(?i)\\b(he|she|it)\\s+don't\\b", "$1 doesn't", "Subject-verb agreement",
                "With he, she and it, use \"doesn't\", not \"don't\".", "he/she/it + doesn't + base verb."),
        HAS("(?i)\\b(he|she|it)\\s+have\\b", "$1 has", "Subject-verb agreement",
                "With he, she and it, use \"has\", not \"have\".", "he/she/it + has."),
        IS("(?i)\\b(he|she|it)\\s+are\\b", "$1 is", "Subject-verb agreement",
                "With he, she and it, use \"is\", not \"are\".", "he/she/it + is."),
        ARE("(?i)\\b(you|we|they)\\s+(is|am)\\b", "$1 are", "Subject-verb agreement",
                "With you, we and they, use \"are\".", "you/we/they + are."),
        AM("(?i)\\b(I)\\s+(is|are)\\b", "$1 am", "Subject-verb agreement",
                "With I, use \"am\".", "I + am."),
        ARTICLE("(?i)\\b(a)\\s+(?!one\\b|once\\b)([aeio]\\p{L}*)", "$1n $2", "Articles",
                "Use \"an\" before a word that starts with a vowel sound.", "a + consonant, an + vowel."),
        PAST_AFTER_DID("(?i)\\b(didn't|did not)\\s+(went|saw|ate|had|made|took|came|bought|did|got|wrote|said)\\b",
                null, "Past tense after \"didn't\"",
                "After \"didn't\", use the base form of the verb.", "didn't + base verb (go, see, eat...)."),
        DOUBLE_COMPARATIVE("(?i)\\bmore\\s+(better|worse|bigger|smaller|faster|easier|harder)\\b", "$1",
                "Double comparative", "Don't use \"more\" with a comparative that already ends in -er.",
                "Use either \"more\" or -er, never both."),
        REPEATED_WORD("(?i)\\b(\\p{L}+)\\s+\\1\\b", "$1", "Repeated word",
                "The same word was written twice in a row.", "Read the sentence once more before sending.");

        final Pattern pattern;
        final String replacement;
        final String title;
        final String explanation;
        final String hint;

        Rule(String regex, String replacement, String title, String explanation, String hint) {
            this.pattern = Pattern.compile(regex);
            this.replacement = replacement;
            this.title = title;
            this.explanation = explanation;
            this.hint = hint;
        }

        String apply(String text) {
            Matcher m = pattern.matcher(text);
            if (replacement != null) return m.replaceAll(replacement);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, m.group(1) + " " + BASE.get(m.group(2).toLowerCase()));
            return m.appendTail(sb).toString();
        }
    }

    private static final Map<String, String> BASE = Map.ofEntries(Map.entry("went", "go"), Map.entry("saw", "see"),
            Map.entry("ate", "eat"), Map.entry("had", "have"), Map.entry("made", "make"), Map.entry("took", "take"),
            Map.entry("came", "come"), Map.entry("bought", "buy"), Map.entry("did", "do"), Map.entry("got", "get"),
            Map.entry("wrote", "write"), Map.entry("said", "say"));

    static final class Fix {
        final Rule rule;
        final String original;
        final String corrected;

        Fix(Rule rule, String original, String corrected) {
            this.rule = rule;
            this.original = original;
            this.corrected = corrected;
        }

        /** Each rule that changes the text, with the text after all rules applied. */
        static List<Fix> all(String text) {
            List<Rule> hits = new ArrayList<>();
            String corrected = text.trim();
            for (Rule r : Rule.values()) {
                String next = r.apply(corrected);
                if (!next.equals(corrected)) hits.add(r);
                corrected = next;
            }
            List<Fix> fixes = new ArrayList<>();
            for (Rule r : hits) fixes.add(new Fix(r, text, corrected));
            return fixes;
        }

        static Fix find(String text) {
            List<Fix> fixes = all(text);
            return fixes.isEmpty() ? null : fixes.get(0);
        }
    }

    // ---------------------------------------------------------------- transcription

    static String transcription(String contentType, byte[] body) {
        Map<String, byte[]> parts = parts(contentType, body);
        // No model part is read, though Groq's transcription endpoint requires one.
        byte[] file = parts.get("file");
        String format = parts.containsKey("response_format")
                ? new String(parts.get("response_format"), StandardCharsets.UTF_8).trim() : "json";
        if (file == null) throw new IllegalArgumentException("Missing file part");
        String text = transcribe(file);
        // Any format other than "text", verbose_json included, gets the plain {"text"} object,
        // where Groq's verbose_json also returns segments and timing.
        return format.equals("text") ? text : "{\"text\":" + quote(text) + "}";
    }

    /** The multipart body's parts by name. */
    static Map<String, byte[]> parts(String contentType, byte[] body) {
        if (contentType == null || !contentType.startsWith("multipart/form-data")) {
            throw new IllegalArgumentException("Expected multipart/form-data");
        }
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) throw new IllegalArgumentException("Missing multipart boundary");
        byte[] delimiter = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new LinkedHashMap<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) parts.put(name.group(1), java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2));
            start = next;
        }
        return parts;
    }

    // ---------------------------------------------------------------- pronunciation scoring

    static String scoring(String contentType, byte[] body) {
        Map<String, byte[]> parts = parts(contentType, body);
        if (!parts.containsKey("user_audio_file")) throw new IllegalArgumentException("Missing user_audio_file part");
        if (!parts.containsKey("text")) throw new IllegalArgumentException("Missing text part");
        String transcript = transcribe(parts.get("user_audio_file"));
        List<String> reference = lowerWords(new String(parts.get("text"), StandardCharsets.UTF_8));
        List<String> heard = lowerWords(transcript);
        List<String> left = new ArrayList<>(heard);
        int found = 0;
        for (String w : reference) if (left.remove(w)) found++;
        int inOrder = commonInOrder(reference, heard);
        double completeness = reference.isEmpty() ? 0 : 100.0 * found / reference.size();
        double quality = 100.0 * inOrder / Math.max(1, Math.max(reference.size(), heard.size()));
        double fluency = heard.isEmpty() ? 0 : 100.0 * inOrder / heard.size();
        // Only quality, overall fluency, completeness and the transcript are returned, while
        // Speechace's text_score also carries per-word scores such as word_score_list, which this
        // stub leaves out.
        return String.format(java.util.Locale.ROOT,
                "{\"status\":\"success\",\"text_score\":{\"quality_score\":%.1f,\"fluency\":{\"overall\":%.1f},"
                        + "\"completeness\":%.1f,\"transcript\":%s}}",
                quality, fluency, completeness, quote(transcript));
    }

    static List<String> lowerWords(String text) {
        return java.util.Arrays.asList(words(text.toLowerCase(java.util.Locale.ROOT)));
    }

    /** Length of the longest run of words both lists hold in the same order (gaps allowed). */
    static int commonInOrder(List<String> a, List<String> b) {
        int[][] n = new int[a.size() + 1][b.size() + 1];
        for (int i = 1; i <= a.size(); i++) {
            for (int j = 1; j <= b.size(); j++) {
                n[i][j] = a.get(i - 1).equals(b.get(j - 1)) ? n[i - 1][j - 1] + 1 : Math.max(n[i - 1][j], n[i][j - 1]);
            }
        }
        return n[a.size()][b.size()];
    }

    /** Text uploads come back as they are; audio is described by its size and a fingerprint. */
    static String transcribe(byte[] audio) {
        if (audio.length == 0) return "";
        try {
            String text = StandardCharsets.UTF_8.newDecoder().decode(java.nio.ByteBuffer.wrap(audio)).toString();
            if (text.chars().allMatch(c -> c >= 32 || c == '\n' || c == '\r' || c == '\t')) return text.trim();
        } catch (CharacterCodingException notText) {
            // binary audio: described below
        }
        long hash = 1125899906842597L;
        for (byte b : audio) hash = 31 * hash + b;
        // AAC at the recorder's ~128 kbit/s is about 16 KB per second.
        return String.format("Recording of %.1f seconds (%d bytes, fingerprint %04x).",
                audio.length / 16000.0, audio.length, hash & 0xffff);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- JSON

    static String error(String message) {
        // Scoring requests get this same OpenAI-style error object and HTTP error status, whereas
        // Speechace reports failures in a body whose status is "error".
        return "{\"error\":{\"message\":" + quote(message) + ",\"type\":\"stub_error\"}}";
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type",
                body.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 32) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /** A small JSON reader: objects become Maps, arrays Lists, numbers Doubles. */
    static final class JsonReader {
        private final String s;
        private int i;

        JsonReader(String s) {
            this.s = s;
        }

        Object read() {
            Object v = value();
            skip();
            if (i != s.length()) throw new IllegalArgumentException("Trailing data in JSON at " + i);
            return v;
        }

        private Object value() {
            skip();
            if (i >= s.length()) throw new IllegalArgumentException("Unexpected end of JSON");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') { i++; return m; }
                do {
                    skip();
                    String k = string();
                    skip();
                    expect(':');
                    m.put(k, value());
                    skip();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != '}') throw new IllegalArgumentException("Expected } at " + (i - 1));
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') { i++; return l; }
                do {
                    l.add(value());
                    skip();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != ']') throw new IllegalArgumentException("Expected ] at " + (i - 1));
                return l;
            }
            if (c == '"') return string();
            for (String lit : new String[] {"true", "false", "null"}) {
                if (s.startsWith(lit, i)) {
                    i += lit.length();
                    return lit.equals("null") ? null : Boolean.valueOf(lit);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            if (start == i) throw new IllegalArgumentException("Bad JSON at " + i);
            return Double.valueOf(s.substring(start, i));
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (s.charAt(i) != '"') {
                char c = s.charAt(i++);
                if (c != '\\') { sb.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 'r': sb.append('\r'); break;
                    case 't': sb.append('\t'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: sb.append(e);
                }
            }
            i++;
            return sb.toString();
        }

        private void expect(char c) {
            if (i >= s.length() || s.charAt(i) != c) throw new IllegalArgumentException("Expected " + c + " at " + i);
            i++;
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }
    }
}
