/*
 * A titled dialogue of text pages with a hidden flag, written to and read from a network buffer.
 * deserialize must read in the order serialize writes: title, page count, each page, then the
 * flag.
 */
package de.milevik.dynamicdialogues.core;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

public class Dialogue {
    public String title = "New Dialogue";
    public List<DialoguePage> pages = new ArrayList<>();
    public boolean isHidden = false;

    /**
     * Starts with one blank page, so a new dialogue has a page yet isEmpty returns true.
     */
    public Dialogue() {
        pages.add(new DialoguePage());
    }

    public boolean isEmpty() {
        return pages.isEmpty() || pages.stream().allMatch(DialoguePage::isEmpty);
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void serialize(FriendlyByteBuf buf) {
        buf.writeUtf(title);
        buf.writeInt(pages.size());
        for (var page : pages) {
            page.serialize(buf);
        }
        buf.writeBoolean(isHidden);
    }

    public void deserialize(FriendlyByteBuf buf) {
        title = buf.readUtf();
        int pageCount = buf.readInt();
        pages.clear();
        for (int i = 0; i < pageCount; i++) {
            DialoguePage page = new DialoguePage();
            page.deserialize(buf);
            pages.add(page);
        }
        // A buffer carrying zero pages still leaves one blank page, matching the constructor.
        if (pages.isEmpty()) pages.add(new DialoguePage());
        isHidden = buf.readBoolean();
    }
}
