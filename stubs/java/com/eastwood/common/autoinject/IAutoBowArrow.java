// Stand-in for the AutoInject library's IAutoBowArrow (com.eastwood.common:auto-inject, not served by any registry).
package com.eastwood.common.autoinject;

public interface IAutoBowArrow {
    void shoot();
}
