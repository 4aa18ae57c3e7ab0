/*
 * A named node realizer configuration: one provider per provider type.
 */
package app.table;

import b.j.*;

/**
 * The constructor sets only the name; every provider field starts null and is assigned directly,
 * as the fields are package-private.
 */
class RealizerConfiguration {
    final String name;
    j0 nodeLabelProvider;
    cy edgeLabelProvider;
    c6 nodeShapeProvider;
    ea portProvider;
    dU nodeStyleProvider;
    ej edgeStyleProvider;
    jW nodeDecorator;
    f1 nodeBorderProvider;
    hU nodeTextProvider;
    aX edgePathProvider;
    iU nodeIconProvider;
    b.j.a.Y layoutHints;
    bc nodeGroupProvider;
    fn nodeSelectionHandler;
    eI nodeSizeProvider;
    fs nodeFillProvider;
    bW nodeHandleProvider;

    RealizerConfiguration(String name) {
        this.name = name;
    }
}
