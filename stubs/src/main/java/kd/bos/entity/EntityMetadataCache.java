// Stand-in for the platform (kd.bos): entity metadata by name.
package kd.bos.entity;

import kd.bos.exception.KDBizException;

public class EntityMetadataCache {
    public static MainEntityType getDataEntityType(String entityName) {
        if (entityName == null || entityName.trim().isEmpty()) {
            throw new KDBizException("entity name is empty");
        }
        return new MainEntityType(entityName);
    }
}
