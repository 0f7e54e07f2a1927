/*
 * Loads user details for Spring Security login from the platform's business-object store and
 * answers questions about the calling user. Each lookup is a Command run by the CommandExecutor
 * against a dataset that getDataset builds fresh for each call. A login is matched against user
 * object names ignoring case, and otherwise against person emails, following personIncludedBy from
 * the person to its user. loadUserByUsername combines the user's status, its active or initial
 * password, its role authorities and its read and write bit vectors into a PlatformUserDetails.
 * The usersBos map caches user objects by name and maintenanceMode blocks every login while set.
 * updateNewUserPassword retires all existing passwords of a user and attaches a freshly generated
 * initial one.
 */
package com.er.platform.security;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.DatasetManager;
import com.er.platform.context.DatasetManagerBuilderFactory;
import com.er.platform.core.Command;
import com.er.platform.core.CommandExecutor;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.er.platform.vocabulary.Application;
import com.er.platform.vocabulary.Platform;
import com.google.common.base.Functions;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.InternalAuthenticationServiceException;
import org.springframework.security.authentication.LockedException;
import org.springframework.security.authentication.encoding.MessageDigestPasswordEncoder;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 * Reads user details from the database.
 */
public class ACLUserDetailsServiceImpl implements ACLUserDetailsService {

  private static final Logger LOGGER = LoggerFactory.getLogger(ACLUserDetailsServiceImpl.class);

  /**
   * Runs every query and the committed password update in this class; protected so subclasses can
   * issue their own commands.
   */
  protected final CommandExecutor commandExecutor;
  /**
   * Source of the builder behind getDataset; each call gets a new builder from it.
   */
  private final DatasetManagerBuilderFactory paramBuilder;
  /**
   * Hashes generated passwords before they are stored as the object name of a UserPassword object.
   */
  private final MessageDigestPasswordEncoder passwordEncoder;
  /**
   * Maps a login string to its user object. loadUserByUsername adds both the typed login and the
   * stored name, and getUserBusinessObject adds the stored name. This class never removes entries,
   * so a cached object stays until the service is recreated.
   */
  private final ConcurrentMap<String, BusinessObject> usersBos = Maps.newConcurrentMap();
  /**
   * While true, loadUserByUsername fails at once with an InternalAuthenticationServiceException,
   * before any store access.
   */
  private boolean maintenanceMode = false;

  public ACLUserDetailsServiceImpl(CommandExecutor commandExecutor, DatasetManagerBuilderFactory queryParamBuilderFactory,
      MessageDigestPasswordEncoder passwordEncoder) {
    this.commandExecutor = commandExecutor;
    paramBuilder = queryParamBuilderFactory;
    this.passwordEncoder = passwordEncoder;
  }

  /**
   * Walks the user's includesUserPassword objects in collection order and returns the object name
   * of the first whose status is PasswordActive or PasswordInitial. updateNewUserPassword stores
   * the encoded password there. Password objects without a status are skipped, and absent is
   * returned when none qualifies.
   */
  private Command<Optional<String>> findActiveOrInitialPassword(final BusinessObject user) {
    return new Command<Optional<String>>() {

      @Override
      public Optional<String> execute(PlatformContext ctx) throws PlatformException {
        Collection<BusinessObject> userPasswordBos = ctx.commandFactory()
            .<BusinessObject, Collection<BusinessObject>>getRelAttrValues().businessObject(user)
            .businessAttribute(Application.includesUserPassword).execute();
        for (BusinessObject userPasswordBo : userPasswordBos) {
          Optional<BusinessObject> userPasswordStatusBoOpt = ctx.commandFactory()
              .<BusinessObject, BusinessObject>getRelAttrValue().businessObject(userPasswordBo)
              .businessAttribute(Application.hasUserPasswordStatus).execute();
          if (userPasswordStatusBoOpt.isPresent()) {
            BusinessObject userPasswordStatus = userPasswordStatusBoOpt.get();
            if (Application.PasswordActive.equals(userPasswordStatus)
                || Application.PasswordInitial.equals(userPasswordStatus)) {
              // Returns on the first match, so if several passwords qualify, iteration order of
              // the collection decides which one is used.
              return ctx.commandFactory().getDataAttrValue().businessAttribute(Platform.objectName).businessObject(userPasswordBo).execute()
                  .<String>transform(Functions.toStringFunction());
            }
          }
        }
        return Optional.absent();
      }
    };
  }

  /**
   * Linear scan: loads every object asserted to be of btOfBda and reads bda on each one, comparing
   * both sides in lower case. On the first match it returns the value as stored, with its original
   * case, plus the object. For example a stored "Admin" and input "admin" give Pair("Admin",
   * object). Objects without the attribute are skipped.
   */
  private Command<Optional<Pair<String, BusinessObject>>> findBo(final BusinessType btOfBda, final BusinessDataAttribute bda, final String value) {
    return new Command<Optional<Pair<String, BusinessObject>>>() {

      @Override
      public Optional<Pair<String, BusinessObject>> execute(PlatformContext ctx) throws PlatformException {
        Collection<BusinessObject> bos = ctx.commandFactory().<BusinessObject>getObjects().businessType(btOfBda).byAssertedTypesOnly().execute();
        for (BusinessObject bo : bos) {
          Optional<String> bdaValue = ctx.commandFactory().<BusinessObject, String>getDataAttrValue().businessObject(bo).businessAttribute(bda)
              .execute().transform(Functions.toStringFunction());
          if (bdaValue.isPresent() && bdaValue.get().toLowerCase().equals(value.toLowerCase()))
            return Optional.of(Pair.of(bdaValue.get(), bo));
        }
        return Optional.absent();
      }
    };
  }

  /**
   * Runs a find command as its own query on a new dataset. A PlatformException comes back
   * unchecked, wrapped by Throwables.propagate in a RuntimeException.
   */
  private Optional<Pair<String, BusinessObject>> findBusinessObjectbyBdaValue(Command<Optional<Pair<String, BusinessObject>>> findCmd) {
    try {
      return commandExecutor.<Optional<Pair<String, BusinessObject>>>executeQuery(findCmd, getDataset());
    } catch (PlatformException e) {
      throw Throwables.propagate(e);
    }
  }

  /**
   * Search for a username among all the usernames in the database.
   * 
   * @param username
   * @return Optional pair of username and user business object, as its was inserted in the database (with letter case), or
   *         absent.
   */
  private Command<Optional<Pair<String, BusinessObject>>> findUserByObjectName(String username) {
    return findBo(Application.User, Platform.objectName, username);
  }

  /**
   * The left side of the result is the user's stored object name, not the email. The result is
   * absent if no person matches, if the person has no including user, or if that user has no
   * object name.
   */
  private Command<Optional<Pair<String, BusinessObject>>> findUserByPersonEMail(final String email) {
    return new Command<Optional<Pair<String, BusinessObject>>>() {

      @Override
      public Optional<Pair<String, BusinessObject>> execute(PlatformContext ctx) throws PlatformException {
        Optional<Pair<String, BusinessObject>> emailAndPerson = findBo(Application.Person, Application.personEmail, email).execute(ctx);
        if (!emailAndPerson.isPresent())
          return Optional.absent();
        BusinessObject person = emailAndPerson.get().getRight();
        Optional<BusinessObject> user = ctx.commandFactory().<BusinessObject, BusinessObject>getRelAttrValue().businessAttribute(Application.personIncludedBy)
            .businessObject(person).execute();
        if (!user.isPresent())
          return Optional.absent();
        Optional<String> username = ctx.commandFactory().<BusinessObject, String>getDataAttrValue().businessAttribute(Platform.objectName)
            .businessObject(user.get()).execute().transform(Functions.toStringFunction());
        if (!username.isPresent())
          return Optional.absent();
        return Optional.of(Pair.of(username.get(), user.get()));
      }
    };
  }

  /**
   * Get the current user's role of the calling thread
   * 
   * @return BusinessObject of role; throws IllegalStateException if the role is not found
   */
  @Override
  public BusinessObject getCurrentUsersRole() {
    // Expects an authentication to be set for the calling thread. The checkArgument throws
    // IllegalArgumentException unless exactly one authority is present. If that one authority is
    // not a UserGrantedAuthority, the loop falls through to the IllegalStateException.
    Authentication auth = SecurityContextHolder.getContext().getAuthentication();
    Collection<? extends GrantedAuthority> authorities = auth.getAuthorities();
    Preconditions.checkArgument(authorities.size() == 1, "Expected exactly one role but got %s", authorities.size());
    for (GrantedAuthority authority : authorities) {
      if (authority instanceof UserGrantedAuthority) {
        final UserGrantedAuthority userAuthority = (UserGrantedAuthority) authority;
        return userAuthority.getRole();
      }
    }
    throw new IllegalStateException("Unable to find role for user " + auth.getName());
  }

  /**
   * Return the role name for this user. E.g. ROLE_ADMIN
   */
  public String getCurrentUsersRoleName() {
    // Same checks as getCurrentUsersRole, but returns the authority string of the single
    // UserGrantedAuthority instead of its role object.
    Authentication auth = SecurityContextHolder.getContext().getAuthentication();
    Collection<? extends GrantedAuthority> authorities = auth.getAuthorities();
    Preconditions.checkArgument(authorities.size() == 1);
    for (GrantedAuthority authority : authorities) {
      if (authority instanceof UserGrantedAuthority) {
        final UserGrantedAuthority userAuthority = (UserGrantedAuthority) authority;
        return userAuthority.getAuthority();
      }
    }
    throw new IllegalStateException("Unable to find role for user " + auth.getName());
  }

  /**
   * A new DatasetManager is built for every query; none is shared between calls.
   */
  private DatasetManager getDataset() {
    return paramBuilder.get().attribution().build();
  }

  /**
   * Converts the stored value's string form with AuthProvider.valueOf, so the stored text must
   * equal a constant name exactly. It returns null when the value is unset or the read throws
   * PlatformException. An unknown name raises IllegalArgumentException from valueOf, which is not
   * caught here.
   */
  public AuthProvider getPreferredAuthProvider(BusinessObject user, PlatformContext ctx) {
    try {
      Optional<Object> userAuthProvider = ctx.commandFactory().<BusinessObject, Object>getDataAttrValue()
          .businessAttribute(Application.userAuthProvider).businessObject(user).execute();
      if (!userAuthProvider.isPresent())
        return null;
      return AuthProvider.valueOf(userAuthProvider.get().toString());
    } catch (PlatformException ex) {
      LOGGER.warn("Error when fetching preferred auth provider for user: " + this.getUsername(), ex);
      return null;
    }
  }

  /**
   * Returns a User Business Object corresponding to the current username
   * 
   * @throws PlatformException
   */
  public BusinessObject getUserBusinessObject() throws PlatformException {
    // Without an authentication the name is "ROLE_ANONYMOUS", which is then looked up like any
    // other name.
    final String username = getUsername();
    if (usersBos.containsKey(username))
      return usersBos.get(username);
    // On a cache miss the user is searched by object name ignoring case. The result is cached
    // under the stored name, so a caller authenticated as "admin" whose object is named "Admin"
    // misses again next time unless loadUserByUsername already cached "admin".
    final Optional<Pair<String, BusinessObject>> usernameAndBo = findBusinessObjectbyBdaValue(findUserByObjectName(username));
    if (usernameAndBo.isPresent()) {
      String name = usernameAndBo.get().getLeft();
      BusinessObject bo = usernameAndBo.get().getRight();
      usersBos.put(name, bo);
      return bo;
    }
    return null;
  }

  /**
   * Returns a User Business Object corresponding to the email associated with
   * user Business object
   * 
   * @param email
   * 
   * @throws PlatformException
   */
  public BusinessObject getUserBusinessObjectByEmail(final String email) throws AuthenticationException, PlatformException {
    // The outer query only wraps the search; findBusinessObjectbyBdaValue runs its own query on
    // another dataset. The result is null when no person email matches or the chain to the user
    // breaks.
    return commandExecutor.<BusinessObject>executeQuery(new Command<BusinessObject>() {

      @Override
      public BusinessObject execute(PlatformContext ctx) throws PlatformException {
        final Optional<Pair<String, BusinessObject>> usernameAndBo = findBusinessObjectbyBdaValue(findUserByPersonEMail(email));
        if (usernameAndBo.isPresent())
          return usernameAndBo.get().getRight();
        return null;
      }
    }, getDataset());
  }

  /**
   * Get the username of the user calling this method.
   */
  public String getUsername() {
    return SecurityContextHolder.getContext().getAuthentication() != null
        ? SecurityContextHolder.getContext().getAuthentication().getName()
        : "ROLE_ANONYMOUS";
  }

  /**
   * Same email search as getUserBusinessObjectByEmail, returning the user's stored object name
   * instead of the object.
   */
  public String getUserNameByEmail(final String email) throws AuthenticationException, PlatformException {
    return commandExecutor.<String>executeQuery(new Command<String>() {

      @Override
      public String execute(PlatformContext ctx) throws PlatformException {
        final Optional<Pair<String, BusinessObject>> usernameAndBo = findBusinessObjectbyBdaValue(findUserByPersonEMail(email));
        if (usernameAndBo.isPresent())
          return usernameAndBo.get().getLeft();
        return null;
      }
    }, getDataset());
  }

  /**
   * Compares the creator's write bit vector with the accessor's read bit vector and grants access
   * when they share any set bit. For example write 0b0110 and read 0b0100 give 0b0100 > 0, so
   * true; read 0b1000 gives 0, so false.
   */
  public boolean hasUserAccessToDataOf(final BusinessObject objectCreator, final BusinessObject objectAccessor) throws PlatformException {
    LOGGER.info("Testing read access for user {} on data created by {}", objectAccessor, objectCreator);
    return commandExecutor.<Boolean>executeQuery(new Command<Boolean>() {

      @Override
      public Boolean execute(PlatformContext ctx) throws PlatformException {
        Collection<GrantedAuthority> creatorAuthorities = new GetGrantedAuthoritiesCommand(objectCreator).execute(ctx);
        Collection<GrantedAuthority> accessorAuthorities = new GetGrantedAuthoritiesCommand(objectAccessor).execute(ctx);
        BigInteger creatorAuthority = new GetSQLWriteAuthorityCommand(creatorAuthorities).execute(ctx);
        BigInteger accessorAuthority = new GetSQLReadAuthorityCommand(accessorAuthorities).execute(ctx);
        boolean result = accessorAuthority.and(creatorAuthority).compareTo(BigInteger.ZERO) > 0;
        return result;
      }
    }, getDataset());
  }

  @Override
  public PlatformUserDetails loadUserByUsername(final String username) throws AuthenticationException {
    if (maintenanceMode)
      throw new InternalAuthenticationServiceException("System is under maintenance mode");
    LOGGER.debug("User trying to log in: " + username);
    try {
      return commandExecutor.<PlatformUserDetails>executeQuery(new Command<PlatformUserDetails>() {

        @Override
        public PlatformUserDetails execute(PlatformContext ctx) throws PlatformException {
          // The login is tried as a user name first and only then as a person email, so typing an
          // email still yields the stored user name as realUsername.
          Optional<Pair<String, BusinessObject>> usernameAndBo = findUserByObjectName(username).execute(ctx);
          if (!usernameAndBo.isPresent()) { // try to find by email, given login
            usernameAndBo = findUserByPersonEMail(username).execute(ctx);
          }
          if (!usernameAndBo.isPresent())
            throw new UsernameNotFoundException("User " + username + " not found in the system");
          BusinessObject user = usernameAndBo.get().getRight();
          String realUsername = usernameAndBo.get().getLeft();
          // Caching under both strings lets later lookups by the typed login or by the stored name
          // hit the map.
          if (!usersBos.containsKey(username))
            usersBos.put(username, user);
          if (!usersBos.containsKey(realUsername))
            usersBos.put(realUsername, user);
          Optional<BusinessObject> userStatus = ctx.commandFactory().<BusinessObject, BusinessObject>getRelAttrValue().businessAttribute(Application.hasUserStatus)
              .businessObject(user).execute();
          // A missing status is only logged; with status null the user ends up disabled but not
          // locked.
          if (!userStatus.isPresent()) {
            LOGGER.warn("no user status found for {}", username);
          }
          BusinessObject status = userStatus.orNull();
          // Only USERACTIVE enables the account, and only USERLOCKED marks it as locked; every
          // other status leaves it not locked.
          boolean enabled = Application.USERACTIVE.equals(status);
          boolean accountNonLocked = !Application.USERLOCKED.equals(status);
          // When the user has no active or initial password, this fixed literal is passed as the
          // password instead of null.
          String password = findActiveOrInitialPassword(user).execute(ctx).or("blockBySHA256");
          // Authorities are read once and used for both the read and the write bit vectors.
          Collection<GrantedAuthority> authorities = new GetGrantedAuthoritiesCommand(user).execute(ctx);
          BigInteger readAuthority = new GetSQLReadAuthorityCommand(authorities).execute(ctx);
          BigInteger writeAuthority = new GetSQLWriteAuthorityCommand(authorities).execute(ctx);
          // Account and credential expiry are always reported as not expired; no expiry data is
          // read.
          return PlatformUserDetailsImpl.builder().username(realUsername).password(password).enabled(enabled).accountNonExpired(true)
              .accountNonLocked(accountNonLocked).credentialsNonExpired(true).authorities(authorities).object(user)
              .readAuthority(readAuthority).writeAuthority(writeAuthority).build();
        }
      }, getDataset());
    } catch (PlatformException e) {
      // Only PlatformException is caught. Its root cause is rethrown as is if unchecked, otherwise
      // wrapped in a RuntimeException.
      throw Throwables.propagate(Throwables.getRootCause(e));
    }
  }

  /**
   * Takes effect on the next loadUserByUsername call; logins already authenticated are not
   * affected.
   */
  public void setMaintanceMode(boolean isMaintenance) {
    maintenanceMode = isMaintenance;
  }

  /**
   * Returns the new plain-text password to the caller; only its encoded form is stored. The user
   * is found by email, and a UsernameNotFoundException is thrown when no match exists.
   */
  public String updateNewUserPassword(String email) throws AuthenticationException, PlatformException, LockedException {
    final BusinessObject userBo = getUserBusinessObjectByEmail(email);
    if (userBo == null)
      throw new UsernameNotFoundException("User with email " + email + " not found in the system");
    String uuid = UUID.randomUUID().toString();
    // The first dash-separated group of a random UUID is its leading 8 hex digits, e.g. "3f2a9c1e"
    // from "3f2a9c1e-…".
    final String newPassword = uuid.split("-")[0];
    // The lock check is a separate read query before the update. A locked user gets a
    // LockedException and nothing is changed.
    boolean isLocked = commandExecutor.<Boolean>executeQuery(new Command<Boolean>() {

      @Override
      public Boolean execute(PlatformContext ctx) throws PlatformException {
        Optional<BusinessObject> userStatusBoOpt = ctx.commandFactory().<BusinessObject, BusinessObject>getRelAttrValue().businessObject(userBo)
            .businessAttribute(Application.hasUserStatus).execute();
        return userStatusBoOpt.isPresent() && Application.USERLOCKED.equals(userStatusBoOpt.get());
      }
    }, getDataset());
    if (isLocked)
      throw new LockedException("User is locked");

    // Runs as one committed update: all existing passwords are first set to PasswordInactive, then
    // the new UserPassword is created with the encoded password as its object name and status
    // PasswordInitial.
    commandExecutor.<Void>executeUpdateAndCommit(new Command<Void>() {

      @Override
      public Void execute(PlatformContext ctx) throws PlatformException {
        Collection<BusinessObject> existingUserPasswordBos = ctx.commandFactory()
            .<BusinessObject, Collection<BusinessObject>>getRelAttrValues().businessObject(userBo).businessAttribute(Application.includesUserPassword).execute();
        Iterator<BusinessObject> existingUserPasswordBosIterator = existingUserPasswordBos.iterator();
        while (existingUserPasswordBosIterator.hasNext()) {
          BusinessObject userPasswordBo = existingUserPasswordBosIterator.next();
          // Deactivating every old password keeps an older active or initial one from being picked
          // by findActiveOrInitialPassword.
          ctx.commandFactory().setRelAttrValues().businessObject(userPasswordBo).businessAttribute(Application.hasUserPasswordStatus)
              .values(Application.PasswordInactive).execute();
        }
        BusinessObject newUserPasswordBo = ctx.commandFactory().<BusinessObject>createObject().businessType(Application.UserPassword).execute();
        ctx.commandFactory().setDataAttrValues().businessObject(newUserPasswordBo).businessAttribute(Platform.objectName)
            .values(passwordEncoder.encodePassword(newPassword, null)).execute();
        ctx.commandFactory().setDataAttrValues().businessObject(newUserPasswordBo).businessAttribute(Application.userPasswordDateOfCreation)
            .values(System.currentTimeMillis());
        ctx.commandFactory().setDataAttrValues().businessObject(newUserPasswordBo).businessAttribute(Application.userPasswordDateOfExpiry)
            .values(System.currentTimeMillis());
        ctx.commandFactory().setRelAttrValues().businessObject(newUserPasswordBo).businessAttribute(Application.hasUserPasswordStatus)
            .values(Lists.newArrayList(Application.PasswordInitial)).execute();
        // The new password is linked to the user from the password side, through
        // userPasswordIncludedBy.
        ctx.commandFactory().setRelAttrValues().businessObject(newUserPasswordBo).businessAttribute(Application.userPasswordIncludedBy)
            .values(userBo).execute();
        return null;
      }
    }, getDataset());
    return newPassword;
  }
}
