/*
 * Provides CRUD for UserModel. Both username lookups run the same derived query and return null
 * when no user matches. getUserModelByUuid searches the uuid column that SetoranModel joins on.
 */
package d08.nabuangsarok.repository;

import d08.nabuangsarok.models.RoleModel;
import d08.nabuangsarok.models.UserModel;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface UserDb extends JpaRepository<UserModel, Long> {
    UserModel getUserModelByUsername(String username);

    List<UserModel> findByRole(RoleModel role);

    UserModel findUserModelByUsername(String username);

    UserModel getUserModelByUuid(String uuid);
}
