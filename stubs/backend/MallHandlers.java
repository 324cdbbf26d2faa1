package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The mall's backpack: each user's bag of cells, each cell holding some of one gift of the gift
 * catalogue (GiftsHandlers). jabber:iq:moblove:bag:props:request lists the bag.
 */
public class MallHandlers {
    /** The cells of a bag that has never been expanded. */
    static final int CELLS = 30;

    /** One cell of a bag: a gift of the catalogue and how many of it. */
    static final class Cell {
        final String id;
        final String giftId;
        int count;

        Cell(String id, String giftId, int count) {
            this.id = id;
            this.giftId = giftId;
            this.count = count;
        }
    }

    private static final Map<Backend, MallHandlers> INSTANCES = new java.util.WeakHashMap<>();

    private final Backend backend;
    /** Owner to the cells of the bag, in the order filled. */
    private final Map<String, List<Cell>> bags = new LinkedHashMap<>();
    private int lastCell;

    MallHandlers(Backend backend) {
        this.backend = backend;
    }

    public static void register(Backend b) {
        MallHandlers h = new MallHandlers(b);
        synchronized (MallHandlers.class) {
            INSTANCES.put(b, h);
        }
        b.register("jabber:iq:moblove:bag:props:request", false, h::bag);
    }

    /** The bags kept by the stand-in of this backend. */
    public static synchronized MallHandlers of(Backend b) {
        return INSTANCES.get(b);
    }

    /** Puts this many of a catalogue gift into the owner's bag, on the cell that holds it or a new one. */
    public synchronized void put(String owner, String giftId, int count) {
        List<Cell> cells = bags.computeIfAbsent(Store.bare(owner), k -> new ArrayList<>());
        for (Cell cell : cells) {
            if (cell.giftId.equals(giftId)) {
                cell.count += count;
                return;
            }
        }
        cells.add(new Cell(String.valueOf(++lastCell), giftId, count));
    }

    private synchronized Xml bag(Backend.Request r) throws Backend.Fault {
        Store.Account me = r.me();
        List<Cell> cells = bags.getOrDefault(me.jid, List.of());
        GiftsHandlers gifts = GiftsHandlers.of(backend);
        Xml q = r.reply();
        q.add(new Xml("baginfo").att("maxcell", CELLS).att("usecell", cells.size()));
        for (Cell cell : cells) {
            GiftsHandlers.Gift gift = gifts.gifts.get(cell.giftId);
            q.add(new Xml("item").att("cell_id", cell.id).att("props_id", gift.id).att("item_type", "gift")
                    .att("props_num", cell.count).att("propsname", gift.name).att("propsname_label", gift.name)
                    .att("money_type", gift.moneyType).att("forever", "true").att("fileid", gift.id));
        }
        return q;
    }
}
