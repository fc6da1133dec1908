package com.qualatec.twgame.tools;

/** The offline SDK's resource lookup by name, under this SDK's package. */
public class Resource extends com.qualatec.twOfflineSdk.tools.Resource {
}
