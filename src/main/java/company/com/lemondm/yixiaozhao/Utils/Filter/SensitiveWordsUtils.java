package company.com.lemondm.yixiaozhao.Utils.Filter;

import android.content.Context;
import android.text.TextUtils;

import company.com.lemondm.yixiaozhao.Global.MyApplication;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Masks sensitive words in chat and comment text before it is sent: every character of a listed
 * word becomes '*', and the longest listed word wins where several start at the same place. The
 * words are read once, on first use, from assets/sensitive_words.txt (one word a line; empty lines
 * and lines starting with '#' are skipped). Without the list the text is returned unchanged.
 */
public class SensitiveWordsUtils {
    private static final String WORDS_FILE = "sensitive_words.txt";
    private static final char MASK = '*';
    private static Node root;

    private static class Node {
        final Map<Character, Node> next = new HashMap<>();
        boolean isEnd;
    }

    public static String replaceSensitiveWord(String txt) {
        if (TextUtils.isEmpty(txt)) return txt;
        Node words = getWords();
        StringBuilder result = new StringBuilder(txt);
        int i = 0;
        while (i < txt.length()) {
            int length = matchLength(words, txt, i);
            if (length > 0) {
                for (int j = i; j < i + length; j++) {
                    result.setCharAt(j, MASK);
                }
                i += length;
            } else {
                i++;
            }
        }
        return result.toString();
    }

    /**
     * Length of the longest listed word that starts at begin, or 0.
     */
    private static int matchLength(Node words, String txt, int begin) {
        Node node = words;
        int longest = 0;
        for (int i = begin; i < txt.length(); i++) {
            node = node.next.get(txt.charAt(i));
            if (node == null) break;
            if (node.isEnd) longest = i - begin + 1;
        }
        return longest;
    }

    private static synchronized Node getWords() {
        if (root == null) {
            root = new Node();
            loadWords(MyApplication.mContext, root);
        }
        return root;
    }

    private static void loadWords(Context context, Node words) {
        if (context == null) return;
        try (InputStream in = context.getAssets().open(WORDS_FILE);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String word = line.trim();
                if (word.isEmpty() || word.startsWith("#")) continue;
                Node node = words;
                for (int i = 0; i < word.length(); i++) {
                    char c = word.charAt(i);
                    Node child = node.next.get(c);
                    if (child == null) {
                        child = new Node();
                        node.next.put(c, child);
                    }
                    node = child;
                }
                node.isEnd = true;
            }
        } catch (Exception e) {
            MyLogUtils.e("SensitiveWordsUtils", "敏感词库读取失败：" + e.getMessage());
        }
    }
}
