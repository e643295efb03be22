package games.brennan.dungeontrain.client.menu.editorscreen;

import java.util.List;

/**
 * Which part of a fixed, ordered section list owns a page, given each section's rows and
 * page size: section-local pages so content never drifts across section boundaries, with a
 * section that has nothing on it collapsing to zero pages; "always" sections keep a page of
 * their own even when empty.
 *
 * @param sections the sections in page order
 */
public record SectionPages<K>(List<Section<K>> sections) {

    /** One section: its tag, total rows, page size, and whether it keeps a page when empty. */
    public record Section<K>(K kind, int rows, int perPage, boolean always) {

        public Section {
            // Negative row counts become 0, and a page size under 1 becomes 1, so the page
            // division below cannot divide by zero.
            rows = Math.max(0, rows);
            perPage = Math.max(1, perPage);
        }

        /** A section that keeps a page even when it shows nothing. */
        public static <K> Section<K> always(K kind, int rows, int perPage) {
            return new Section<>(kind, rows, perPage, true);
        }

        /** A section with zero rows collapses to zero pages. */
        public static <K> Section<K> when(K kind, int rows, int perPage) {
            return new Section<>(kind, rows, perPage, false);
        }

        /** Pages this section spans; an always section spans at least one. */
        public int pages() {
            // This is a ceiling division: 25 rows at 10 per page gives 3 pages, and 0 rows gives
            // 0.
            int full = (rows + perPage - 1) / perPage;
            return always ? Math.max(1, full) : full; // an always section keeps one page even when empty
        }
    }

    public SectionPages {
        // The section list is copied, so changes to the caller's list cannot move page ownership
        // later.
        sections = List.copyOf(sections);
    }

    /** Pages the whole list spans. */
    public int pageCount() {
        int n = 0;
        for (Section<K> s : sections) {
            n += s.pages();
        }
        return n;
    }

    /** Whether the arrows mean anything — a single page has no pager. */
    public boolean hasPager() {
        return pageCount() > 1;
    }

    /** Clamps a remembered page to the valid range. */
    public int clamp(int page) {
        // With zero pages in all, this returns 0 rather than -1.
        return Math.max(0, Math.min(page, pageCount() - 1));
    }

    /** The section that owns the (clamped) page. */
    public Section<K> sectionOf(int page) {
        int p = clamp(page);
        // An empty section list would fail here, so at least one section is required.
        Section<K> last = sections.get(sections.size() - 1);
        for (Section<K> s : sections) {
            if (p < s.pages()) {
                return s;
            }
            p -= s.pages();
            // The fallback skips zero-page sections, so a page past the end lands on the last
            // section that actually has pages.
            if (s.pages() > 0) {
                last = s;
            }
        }
        return last;
    }

    public K kindOf(int page) {
        return sectionOf(page).kind();
    }

    /** The first content row the page shows (local to its section). */
    public int firstRow(int page) {
        int p = clamp(page);
        for (Section<K> s : sections) {
            if (p < s.pages()) {
                return p * s.perPage();
            }
            p -= s.pages();
        }
        // Reached only when no section has pages; the first row is then 0.
        return 0;
    }

    /** One past the page's last content row (local to its section). */
    public int endRow(int page) {
        Section<K> s = sectionOf(page);
        // The last page of a section stops at its row total: 25 rows at 10 per page ends page 2 at
        // row 25.
        return Math.min(s.rows(), firstRow(page) + s.perPage());
    }

    /** Pages this kind spans. */
    public int pagesOf(K kind) {
        for (Section<K> s : sections) {
            // Kinds are compared by reference, so the tag passed in must be the same instance used
            // to build the section.
            if (s.kind() == kind) {
                return s.pages();
            }
        }
        return 0;
    }

    /** First page of the kind in sweep order (0 for an absent kind). */
    public int firstPageOf(K kind) {
        int p = 0;
        for (Section<K> s : sections) {
            if (s.kind() == kind) {
                return p;
            }
            p += s.pages();
        }
        return 0;
    }

    /** Whether the page belongs to the kind. */
    public boolean isOf(int page, K kind) {
        // A kind with zero pages never owns a page, even if the fallback in sectionOf would report
        // it.
        return pagesOf(kind) > 0 && kindOf(page) == kind;
    }

    /** The page's 0-based position within its own section. */
    public int indexWithin(int page) {
        // For example, sections of 2 and 3 pages put page 3 at index 1 within the second section.
        return clamp(page) - firstPageOf(kindOf(page));
    }
}
