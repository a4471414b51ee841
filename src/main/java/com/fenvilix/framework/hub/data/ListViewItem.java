/*
 * Models a menu entry that is a header, a link, a command or a nested list, and builds lists of
 * them in code or from an XML asset. Identity is the title alone: equals and hashCode compare only
 * titles, and Builder.add uses that to merge a repeated title into the existing entry's sublist
 * instead of adding a second entry. loadXml parses the asset and hands the root's children to
 * parseItems, which dispatches on each item's type attribute and recurses through ownItems for
 * sublists.
 */
package com.fenvilix.framework.hub.data;

import android.content.Context;

import com.fenvilix.framework.hub.interfaces.ICommand;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ListViewItem implements Serializable {

    /**
     * Only input to equals and hashCode, so it fixes the item's identity.
     */
    private final String title;
    private boolean header;
    private ArrayList<ListViewItem> subList;
    private ICommand execute;
    private String url;
    private boolean textOnly;

    public ListViewItem(String title) {

        this.title = title;

    }

    /**
     * Appends into this item's own list, creating it on first use, so the passed list itself is
     * not stored; a null argument leaves the item unchanged.
     */
    public ListViewItem addSubList(ArrayList<ListViewItem> subList) {
        if (subList == null)
            return this;
        if (this.subList == null)
            this.subList = new ArrayList<>();
        this.subList.addAll(subList);
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        // Same-class items are equal exactly when their titles are equal, whatever their url,
        // command or flags.
        if (getClass() != obj.getClass())
            return false;
        ListViewItem compareItem = (ListViewItem) obj;
        return this.getTitle().equals(compareItem.getTitle());
    }

    public ListViewItem execute(ICommand execute) {
        this.execute = execute;
        return this;
    }

    public ICommand getExecute() {
        return execute;
    }

    public ArrayList<ListViewItem> getSubList() {
        return subList;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    @SuppressWarnings("MagicNumber")
    public int hashCode() {
        // Depends only on title, matching equals; a null title hashes to 21.
        return 21 + ((title == null) ? 0 : title.hashCode());
    }

    public ListViewItem header(boolean header) {
        this.header = header;
        return this;
    }

    public boolean isHeader() {
        return header;
    }

    public boolean isText() {
        return textOnly;
    }

    /**
     * Unlike addSubList, this replaces the reference outright, so later changes to the passed list
     * show up in this item.
     */
    public ListViewItem subList(ArrayList<ListViewItem> subList) {
        this.subList = subList;
        return this;
    }

    public ListViewItem text(boolean textOnly) {
        this.textOnly = textOnly;
        return this;
    }

    public ListViewItem url(String url) {
        this.url = url;
        return this;
    }

    public static class Builder {

        ArrayList<ListViewItem> items = new ArrayList<>();

        public static ListViewItem listViewItem(String title) {
            return new ListViewItem(title);
        }

        /**
         * Non-element nodes are skipped, and a type attribute outside header, url, exec and
         * sublist matches no case and adds nothing.
         */
        private void parseItems(NodeList itemNodes, Builder builder) {

            if (itemNodes == null)
                return;

            for (int i = 0; i < itemNodes.getLength(); i++) {

                Node nNode = itemNodes.item(i);

                if (nNode.getNodeType() != Node.ELEMENT_NODE)
                    continue;

                try {

                    Element element = (Element) itemNodes.item(i);

                    String contentType = element.getAttribute("type");
                    // getElementsByTagName searches all descendants, so this takes the first name
                    // in document order; for a sublist that is its own name only if it precedes
                    // the nested items. A missing name makes item(0) null and the resulting
                    // exception drops the item.
                    String name = element.getElementsByTagName("name").item(0).getTextContent();

                    switch (contentType) {
                        case "header":

                            builder.add(listViewItem(name)
                                    .header(true));

                            break;

                        case "url":

                            String url = element.getElementsByTagName("url").item(0).getTextContent();

                            builder.add(listViewItem(name)
                                    .url(url));

                            break;

                        case "exec":

                            String className = element.getElementsByTagName("class").item(0).getTextContent();
                            // The named class must load, have an accessible no-argument
                            // constructor and implement ICommand, or the cast or instantiation
                            // throws.
                            ICommand command = (ICommand) Class.forName(className).newInstance();

                            builder.add(listViewItem(name)
                                    .execute(command));

                            break;

                        case "sublist":

                            Builder subBuilder = new Builder();

                            // ownItems limits the recursion to this sublist's direct items, so
                            // deeper items are parsed once by their own sublist rather than also
                            // flattened into this one.
                            parseItems(ownItems(element),
                                    subBuilder);

                            builder.add(listViewItem(name)
                                    .subList(subBuilder.build()));

                            break;
                    }

                } catch (Exception e) {

                    // Items that fail to parse are skipped

                }

            }

        }

        /**
         * Returns the "item" descendants of parent that are not nested inside another item.
         */
        private static NodeList ownItems(final Element parent) {
            NodeList all = parent.getElementsByTagName("item");
            final List<Node> own = new ArrayList<>();
            for (int i = 0; i < all.getLength(); i++) {
                Node n = all.item(i).getParentNode();
                // Climbs from the item's parent until reaching the sublist element or another
                // item; for example parent > group > item stops at parent and is kept, while
                // parent > item > item stops at the middle item and is excluded.
                while (n != null && n != parent && !"item".equals(n.getNodeName()))
                    n = n.getParentNode();
                if (n == parent)
                    own.add(all.item(i));
            }
            // Wraps the snapshot as a NodeList whose out-of-range indexes return null.
            return new NodeList() {
                @Override
                public Node item(int index) {
                    return (index >= 0 && index < own.size()) ? own.get(index) : null;
                }

                @Override
                public int getLength() {
                    return own.size();
                }
            };
        }

        public Builder add(ListViewItem item) {

            if (item == null)
                return this;

            // indexOf relies on equals, so a repeated title is found; adding A with sublist [x]
            // and then A with [y] leaves one A whose sublist is [x, y], and the second A's url,
            // command and flags are discarded.
            int idx = items.indexOf(item);

            if (idx >= 0)
                items.get(idx).addSubList(item.getSubList());
            else
                items.add(item);

            return this;
        }

        public Builder add(List<ListViewItem> items) {

            if (items == null)
                return this;

            for (ListViewItem item : items)
                add(item);

            return this;
        }

        public Builder addItems(ListViewItem... items) {
            for (ListViewItem item : items)
                add(item);

            return this;
        }

        public Builder addTitledItems(String... titles) {
            for (String title : titles)
                add(listViewItem(title));

            return this;
        }

        /**
         * Returns the builder's own list, not a copy, so later add calls also change a list
         * already returned.
         */
        public ArrayList<ListViewItem> build() {
            return items;
        }

        public List<ListViewItem> loadXml(Context context, String filename) {

            Document doc = null;
            InputStream is = null;

            try {

                is = context.getAssets().open(filename);

                DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();

                doc = db.parse(is);

            } catch (Exception e) {

                // A missing or unreadable file results in null

            } finally {

                if (is != null)
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

            }

            // null, rather than an empty list, signals that the asset could not be opened or
            // parsed.
            if (doc == null)
                return null;

            Builder builder = new Builder();

            Element element = doc.getDocumentElement();

            // Only the root's direct children are read, so top-level items must sit immediately
            // under the root element.
            parseItems(element.getChildNodes(),
                    builder);

            return builder.build();

        }

    }

}
