package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel

/**
 * Comparator that sorts category pairs (Pair<CategoryName, Count>) according to the following rules:
 * 1. "Other" category always goes last
 * 2. If counts are different, higher counts go first
 * 3. If counts are equal, alphabetical order is used
 */
internal val CategoryPairComparator = Comparator<Pair<String, Int>> { a, b ->
    when {
        // Example: (Venue,3), (Music,3), (Other,5), (Photo,1) sorts to Music, Venue, Photo, Other.
        a.first == "Other" -> 1
        b.first == "Other" -> -1
        a.second == b.second -> a.first.compareTo(b.first)
        else -> b.second.compareTo(a.second)
    }
}
