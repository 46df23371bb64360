/*
 * Empty abstract layer that narrows the type parameter to list extractors whose items extend
 * InfoItem.
 */
package com.telnodor.tubemusicplayer.utils;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;

abstract public class DefaultListExtractorTest<T extends ListExtractor<? extends InfoItem>>
        extends DefaultExtractorTest<T> {

}
